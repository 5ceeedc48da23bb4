// Stand-in for the ThreatMetrix SDK: profiling answers at once and sends nothing.
package com.lexisnexisrisk.threatmetrix

import android.app.Activity
import android.content.Context
import com.lexisnexisrisk.threatmetrix.tmxprofilingconnections.TMXProfilingConnections
import java.util.concurrent.TimeUnit

/**
 * Keeps settings only to report them back. profile calls the notifier at once, on the caller's
 * thread, with a status string that names the first missing context, org ID or server. It ignores
 * the timeouts, connections and custom attributes, which the real SDK applies.
 */
class TMXConfig {
  private var context: Context? = null
  private var fpServer = ""
  private var orgId = ""

  fun setContext(context: Context?) = apply { this.context = context }
  fun setFPServer(server: String) = apply { fpServer = server }
  fun setOrgId(id: String) = apply { orgId = id }
  fun setProfilingConnections(connections: TMXProfilingConnections) = this
  fun setProfileTimeout(timeout: Int, unit: TimeUnit) = this

  fun status() = when {
    context == null -> "NO_CONTEXT"
    orgId.isEmpty() -> "NO_ORG_ID"
    fpServer.isEmpty() -> "NO_FP_SERVER"
    else -> "OK"
  }
}

class TMXProfilingOptions {
  internal var sessionID = ""

  fun setCustomAttributes(attributes: List<String>) = this
  fun setSessionID(id: String) = apply { sessionID = id }
}

class TMXProfilingHandle {
  class Result(private val status: String, private val sessionID: String) {
    fun getStatus() = status
    fun getSessionID() = sessionID
  }
}

fun interface TMXEndNotifier { fun complete(result: TMXProfilingHandle.Result) }

class ReactNativeSupport : HashMap<Activity, String>() {
  fun setPageName(activity: Activity, name: String) { put(activity, name) }
  fun clearRegistrations(activity: Activity) { remove(activity) }
}

class TMXProfiling private constructor() {
  private var config = TMXConfig()
  val reactNativeSupport = ReactNativeSupport()

  fun init(config: TMXConfig) { this.config = config }

  fun profile(options: TMXProfilingOptions, notifier: TMXEndNotifier) =
    notifier.complete(TMXProfilingHandle.Result(config.status(), options.sessionID))

  companion object {
    private val instance = TMXProfiling()
    fun getInstance() = instance
  }
}
