/*
 * Exposes the Marketing Cloud push SDK to JavaScript as the "PushNotifications" module, with every
 * call settling a Promise. initialiseSdk checks the supplied config, configures SFMCSdk with a
 * push module config, and resolves or rejects from the SDK's init callback. Every other function
 * reaches the push module only through whenPushModuleReady, which obtains the SDK and its push
 * module asynchronously and runs the given work only if push initialisation has not failed.
 */
package expo.modules.pushnotifications

import android.content.Context
import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class PushNotificationsModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("PushNotifications")

        // Validation runs before any SDK call, so a bad config is rejected as "validation-error"
        // without configuring anything.
        AsyncFunction("initialiseSdk") { pushConfig: PushNotificationConfig, promise: Promise ->
            val configError = pushConfig.validateMarketingCloudConfig()
            if (configError != null) {
                promise.reject("validation-error", configError, null)
                return@AsyncFunction
            }

            // A Context is needed both to configure the SDK and to look up the notification icon,
            // so a missing React context rejects instead of continuing.
            val reactContext = appContext.reactContext ?: run {
                promise.reject("initialisation-error",
                    "The react context is not yet ready to be utilised for Marketing cloud SDK.",
                    null)
                return@AsyncFunction
            }

            SFMCSdk.configure(reactContext, SFMCSdkModuleConfig.build {
                pushModuleConfig = MarketingCloudConfig.builder().apply {
                    setApplicationId(pushConfig.appId)
                    setAccessToken(pushConfig.accessToken)
                    setAnalyticsEnabled(pushConfig.enableAnalytics)
                    setMarketingCloudServerUrl(pushConfig.serverUrl)
                    setDelayRegistrationUntilContactKeyIsSet(pushConfig.delayRegistration)
                    setSenderId(pushConfig.senderId)
                    // The inbox is switched on for every configuration, whatever the JavaScript
                    // side passes.
                    setInboxEnabled(true)
                    // The notification icon is the host app's "ic_launcher" mipmap, found through
                    // getDrawableId.
                    NotificationCustomizationOptions.create(getDrawableId("ic_launcher", reactContext))
                        .apply { setNotificationCustomizationOptions(this) }
                }.build(reactContext)
            }) { initStatus ->
                // SDK init status codes: 1 = success, -1 = failure
                when (initStatus.status) {
                    1 -> promise.resolve("Push Notification SDK Initialised")
                    -1 -> promise.reject("initialisation-error", "Failed to initialize instance.", null)
                    else -> promise.reject("initialisation-error", "Unknown initialization status.", null)
                }
            }
        }

        // Resolves with the token read back from the push message manager after the assignment,
        // not with the argument itself.
        AsyncFunction("setToken") { token: String, promise: Promise ->
            whenPushModuleReady(promise) { mp ->
                mp.pushMessageManager.pushToken = token
                promise.resolve(mp.pushMessageManager.pushToken)
            }
        }

        AsyncFunction("isPushEnabled") { promise: Promise ->
            whenPushModuleReady(promise) { mp ->
                promise.resolve(mp.pushMessageManager.isPushEnabled)
            }
        }

        AsyncFunction("getDeviceId") { promise: Promise ->
            whenPushModuleReady(promise) { mp ->
                promise.resolve(mp.registrationManager.getDeviceId())
            }
        }

        // The contact key is set on the SDK-wide identity, and the result is the push module's
        // profileId read back afterwards.
        AsyncFunction("setContactKey") { contactKey: String, promise: Promise ->
            SFMCSdk.requestSdk { sdk ->
                sdk.identity.setProfileId(contactKey)
                whenPushModuleReady(promise) { mp ->
                    promise.resolve(mp.moduleIdentity.profileId)
                }
            }
        }

        AsyncFunction("getContactKey") { promise: Promise ->
            whenPushModuleReady(promise) { mp ->
                promise.resolve(mp.moduleIdentity.profileId)
            }
        }
    }

    /**
     * Returns the message for the first missing field, checked in the order appId, accessToken,
     * serverUrl, senderId, or null when all are present; for example, an empty accessToken with a
     * null senderId gives only the access token message.
     */
    private fun PushNotificationConfig.validateMarketingCloudConfig(): String? {
        return when {
            appId.isNullOrEmpty() -> "App ID cannot be null or empty."
            accessToken.isNullOrEmpty() -> "Access Token cannot be null or empty."
            serverUrl.isNullOrEmpty() -> "Server URL cannot be null or empty."
            senderId.isNullOrEmpty() -> "Sender ID cannot be null or empty."
            else -> null
        }
    }
    
    /**
     * Android's getIdentifier returns 0 when no resource with this name and type exists in the app
     * package.
     */
    private fun getDrawableId(name: String, context: Context): Int {
        return context.resources.getIdentifier(name, "mipmap", context.packageName)
    }

    /**
     * Only the FAILED status blocks the callback; any other status runs it. A null promise means a
     * failure is dropped without notice.
     */
    internal fun whenPushModuleReady(promise: Promise?, callback: (PushModuleInterface) -> Unit) {
        SFMCSdk.requestSdk { sdk -> sdk.mp { mp ->
            if (mp.initializationStatus.status() == InitializationStatus.Status.FAILED) {
                promise?.reject("initialisation-error", "Failed to initialize instance.", null)
            } else {
                callback.invoke(mp)
            }
        }}
    }
}
