/*
 * Exposes an Expo native module that passes JavaScript calls to the ThreatMetrix device-profiling
 * SDK. profileDevice sets up connection and timeout options, initialises the shared TMXProfiling
 * singleton and starts profiling. It reports the result later as an onSuccess event. setPageName
 * and clearRegistrations use that same singleton on the current activity and then emit
 * confirmation events.
 */
package expo.modules.lexisnexis

import android.app.Activity
import com.lexisnexisrisk.threatmetrix.TMXConfig
import com.lexisnexisrisk.threatmetrix.TMXEndNotifier
import com.lexisnexisrisk.threatmetrix.TMXProfiling
import com.lexisnexisrisk.threatmetrix.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.TMXProfilingOptions
import com.lexisnexisrisk.threatmetrix.tmxprofilingconnections.TMXProfilingConnections
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.concurrent.TimeUnit

class LexisNexisModule : Module() {
  override fun definition() = ModuleDefinition {

    Name("LexisNexis")

    Constants(
      "PI" to Math.PI
    )

    // sendEvent calls below use only these declared names.
    Events("onChange","onSuccess", "onError", "onPageNameChange", "onRegistrationCleared")

    Function("hello") {
      "Hello world! 👋"
    }
    // Expects [sessionId, orgId, fpServer]
    Function("profileDevice") { params: Array<String> ->
      val session_id = params[0]
      // params needs at least three entries; a shorter array throws before any SDK call is made.
      val org_id = params[1]
      val fp_server = params[2]
      val profilingConnections = TMXProfilingConnections()
      // Each connection waits up to 30 seconds and is retried twice.
      profilingConnections.setConnectionTimeout(30, TimeUnit.SECONDS)
      profilingConnections.setRetryTimes(2)
      val config = TMXConfig()
      config.setContext(appContext.reactContext).setFPServer(fp_server)
        .setOrgId(org_id)
        .setProfilingConnections(profilingConnections)
        .setProfileTimeout(30, TimeUnit.SECONDS)
      val customAttributesList = mutableListOf<String>()
      customAttributesList.add("React Native TMX libs 6.0")
      // init runs on every call, so each call reconfigures the singleton with its own org and
      // server before profile runs.
      TMXProfiling.getInstance().init(config);

      TMXProfiling.getInstance().profile(
        TMXProfilingOptions().setCustomAttributes(customAttributesList).setSessionID(session_id),
        TMXEndNotifier { result: TMXProfilingHandle.Result ->
          println("Profiling Status: ${result.getStatus()}  session_id: ${result.getSessionID()}" )
          // The notifier sends this event for every result status, including statuses other than
          // success, with both values turned into strings.
          sendEvent("onSuccess", mapOf(
            "status" to "${result.getStatus()}",
            "sessionId" to "${result.getSessionID()}",
          ))
        })
    }
    // The !! throws if no activity provider is available.
    Function("setPageName") { viewName:String ->
      val activity: Activity = appContext.activityProvider!!.currentActivity
      TMXProfiling.getInstance().reactNativeSupport.setPageName(activity, viewName)
      sendEvent("onPageNameChange", mapOf(
        "value" to "Page name changed successfully"
      ))
    }
    Function("clearRegistrations") {
      val activity: Activity = appContext.activityProvider!!.currentActivity
      TMXProfiling.getInstance().reactNativeSupport.clearRegistrations(activity)
      sendEvent("onRegistrationCleared", mapOf(
        "value" to "Registrations cleared successfully"
      ))
    }

    // Echoes the given value back to JavaScript as an onChange event.
    AsyncFunction("setValueAsync") { value: String ->
      sendEvent("onChange", mapOf(
        "value" to value
      ))
    }

    View(LexisNexisView::class) {

      // The prop value is only printed and never applied to the view.
      Prop("name") { view: LexisNexisView, prop: String ->
        println(prop)
      }
    }
  }
}
