// Stand-in for the Expo modules runtime: the app context and Promise the host gives modules.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class ActivityProvider(val currentActivity: Activity)

class AppContext(val reactContext: Context?, val activityProvider: ActivityProvider?) {
  var eventListener: (String, Map<String, Any?>?) -> Unit = { _, _ -> }
}

class Promise {
  var value: Any? = null
  var code: String? = null
  var message: String? = null

  fun resolve(value: Any?) { this.value = value }

  fun reject(code: String, message: String?, cause: Throwable?) { this.code = code; this.message = message }
}
