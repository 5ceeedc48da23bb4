/*
 * Checks both modules under Robolectric by calling definition functions and asserting either on
 * the promise each call returns or on the events sent. LexisNexis events are collected as "name
 * body" strings, so assertions compare the whole list in order. Each push() call builds a fresh
 * push module whose AppContext holds only the given context. initialised() first runs
 * initialiseSdk with a valid config.
 */
package expo.modules

import android.app.Activity
import android.app.NotificationManager
import com.lexisnexisrisk.threatmetrix.TMXProfiling
import expo.modules.kotlin.ActivityProvider
import expo.modules.kotlin.AppContext
import expo.modules.lexisnexis.LexisNexisModule
import expo.modules.lexisnexis.LexisNexisView
import expo.modules.pushnotifications.PushNotificationsModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModulesTest {
  private val activity = Robolectric.buildActivity(Activity::class.java).get()
  private val events = mutableListOf<String>()
  private val lexisNexis = LexisNexisModule().apply {
    appContext = AppContext(activity, ActivityProvider(activity)).apply { eventListener = { n, b -> events += "$n $b" } }
  }.definition()
  private val config = mapOf("appId" to "a", "accessToken" to "t", "serverUrl" to "https://mc", "senderId" to "s")

  private fun push(context: Activity? = activity) =
    PushNotificationsModule().apply { appContext = AppContext(context, null) }.definition()

  private fun initialised() = push().apply { call("initialiseSdk", config) }

  @Test fun piAndHello() {
    assertEquals(Math.PI, lexisNexis.constants["PI"])
    assertEquals("Hello world! 👋", lexisNexis.call("hello").value)
  }

  @Test fun setValueAsyncSendsOnChange() {
    lexisNexis.call("setValueAsync", "v")
    assertEquals("[onChange {value=v}]", "$events")
  }

  @Test fun profileDeviceSendsStatusAndSession() {
    lexisNexis.call("profileDevice", arrayOf("s1", "org", "fp"))
    // An empty orgId makes the profiling stub report NO_ORG_ID, yet an onSuccess event still
    // carries that status.
    lexisNexis.call("profileDevice", arrayOf("s2", "", "fp"))
    assertEquals("[onSuccess {status=OK, sessionId=s1}, onSuccess {status=NO_ORG_ID, sessionId=s2}]", "$events")
  }

  @Test fun pageNameSetThenCleared() {
    // The map sits in a singleton, so an entry outlives the module until clearRegistrations
    // removes it.
    val pages = TMXProfiling.getInstance().reactNativeSupport
    lexisNexis.call("setPageName", "Home")
    assertEquals("Home", pages[activity])
    lexisNexis.call("clearRegistrations")
    assertEquals(null, pages[activity])
    assertEquals("[onPageNameChange, onRegistrationCleared]", "${events.map { it.substringBefore(' ') }}")
  }

  /**
   * Asserts nothing: it passes if the created view is a LexisNexisView and the name prop accepts a
   * String.
   */
  @Test fun viewTakesNameProp() = lexisNexis.setProp(lexisNexis.createView(activity) as LexisNexisView, "name", "n")

  @Test fun initialiseSdkChecksConfigThenContextThenConfigures() {
    // With no context, bad config still gets its own message, so config is checked first; valid
    // config then rejects with initialisation-error.
    assertEquals("App ID cannot be null or empty.", push(null).call("initialiseSdk", config + ("appId" to "")).message)
    assertEquals("Sender ID cannot be null or empty.", push(null).call("initialiseSdk", config - "senderId").message)
    assertEquals("initialisation-error", push(null).call("initialiseSdk", config).code)
    assertEquals("Push Notification SDK Initialised", push().call("initialiseSdk", config).value)
    val push = push()
    // A non-http(s) URL makes the SDK stub fail, and after that rejection this module also fails
    // setToken.
    assertEquals("Failed to initialize instance.", push.call("initialiseSdk", config + ("serverUrl" to "ftp://mc")).message)
    assertEquals("initialisation-error", push.call("setToken", "x").code)
  }

  @Test fun setTokenResolvesStoredToken() = assertEquals("x", initialised().call("setToken", "x").value)

  @Test fun isPushEnabledFollowsDevice() {
    val push = initialised()
    assertEquals(true, push.call("isPushEnabled").value)
    // The push stub reads the system notification setting, so switching it off through
    // Robolectric's shadow flips the result.
    shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
    assertEquals(false, push.call("isPushEnabled").value)
  }

  @Test fun deviceIdIsKept() {
    val push = initialised()
    // The first call saves a generated id in shared preferences and the second reads it back.
    assertEquals(push.call("getDeviceId").value as String, push.call("getDeviceId").value)
  }

  @Test fun contactKeySetThenGot() {
    val push = initialised()
    assertEquals("k", push.call("setContactKey", "k").value)
    assertEquals("k", push.call("getContactKey").value)
  }
}
