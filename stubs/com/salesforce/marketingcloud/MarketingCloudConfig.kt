// Stand-in for the Marketing Cloud SDK: the push config and the push module's status.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

class InitializationStatus(private val ok: Boolean) {
  enum class Status { SUCCESS, FAILED }

  fun status() = if (ok) Status.SUCCESS else Status.FAILED
}

/** Its own builder; configure checks only the server URL. */
class MarketingCloudConfig private constructor() {
  var serverUrl: String? = null

  fun setApplicationId(id: String?) {}
  fun setAccessToken(token: String?) {}
  fun setMarketingCloudServerUrl(url: String?) { serverUrl = url }
  fun setSenderId(id: String?) {}
  fun setAnalyticsEnabled(enabled: Boolean) {}
  fun setDelayRegistrationUntilContactKeyIsSet(delay: Boolean) {}
  fun setInboxEnabled(enabled: Boolean) {}
  fun setNotificationCustomizationOptions(options: NotificationCustomizationOptions) {}
  fun build(context: Context) = this

  companion object { fun builder() = MarketingCloudConfig() }
}
