// Stand-in for the Marketing Cloud SDK: how notifications look.
package com.salesforce.marketingcloud.notifications

class NotificationCustomizationOptions(val smallIconResId: Int) {
  companion object { fun create(smallIconResId: Int) = NotificationCustomizationOptions(smallIconResId) }
}
