/*
 * Holds the push setup options a JS object carries; matching keys fill these @Field properties,
 * and absent keys keep the defaults shown.
 */
package expo.modules.pushnotifications

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class PushNotificationConfig : Record {
    @Field val appId: String? = null
    @Field val accessToken: String? = null
    @Field val serverUrl: String? = null
    @Field val senderId: String? = null
    @Field val enableAnalytics: Boolean = false
    @Field val delayRegistration: Boolean = false
}
