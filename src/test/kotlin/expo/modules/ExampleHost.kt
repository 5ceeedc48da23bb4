/*
 * Runs both modules under Robolectric as a printed walkthrough and asserts nothing. Both modules
 * share one AppContext, whose listener prints each event as name and body. Each module's
 * definition is built, then functions are called in turn and their resolved values printed, with
 * initialiseSdk ahead of the other push calls.
 */
package expo.modules

import android.app.Activity
import expo.modules.kotlin.ActivityProvider
import expo.modules.kotlin.AppContext
import expo.modules.lexisnexis.LexisNexisModule
import expo.modules.pushnotifications.PushNotificationsModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The example: plays the Expo host for both modules. */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
  @Test fun run() {
    val activity = Robolectric.buildActivity(Activity::class.java).get()
    val context = AppContext(activity, ActivityProvider(activity)).apply { eventListener = { n, b -> println("$n $b") } }
    val lexisNexis = LexisNexisModule().apply { appContext = context }.definition()
    val push = PushNotificationsModule().apply { appContext = context }.definition()
    println(lexisNexis.call("hello").value)
    // Only the listener prints this call's outcome, an onSuccess event carrying the status and the
    // session id.
    lexisNexis.call("profileDevice", arrayOf("session-1", "my-org", "fp.example.com"))
    println(push.call("initialiseSdk", mapOf("appId" to "a", "accessToken" to "t", "serverUrl" to "https://mc.example.com", "senderId" to "s")).value)
    println(push.call("getDeviceId").value)
    println(push.call("setContactKey", "contact-1").value)
  }
}
