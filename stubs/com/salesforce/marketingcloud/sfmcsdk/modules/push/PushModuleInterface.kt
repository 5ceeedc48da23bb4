// Stand-in for the Marketing Cloud SDK's push module.
package com.salesforce.marketingcloud.sfmcsdk.modules.push

import android.app.NotificationManager
import android.content.Context
import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.sfmcsdk.Identity
import java.util.UUID

class PushMessageManager(private val context: Context) {
  var pushToken: String? = null
  /**
   * Reads the system notification setting here; the real SDK reports its own flag, set by
   * enablePush and disablePush.
   */
  val isPushEnabled get() = context.getSystemService(NotificationManager::class.java)!!.areNotificationsEnabled()
}

class RegistrationManager(context: Context) {
  private val prefs = context.getSharedPreferences("marketingcloud", Context.MODE_PRIVATE)

  fun getDeviceId(): String = prefs.getString("deviceId", null)
    ?: UUID.randomUUID().toString().also { prefs.edit().putString("deviceId", it).apply() }
}

class PushModuleInterface(context: Context, val initializationStatus: InitializationStatus, val moduleIdentity: Identity) {
  val pushMessageManager = PushMessageManager(context)
  val registrationManager = RegistrationManager(context)
}
