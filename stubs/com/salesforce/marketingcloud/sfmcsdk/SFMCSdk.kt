// Stand-in for the Marketing Cloud SDK; it talks to no server.
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface

class SFMCSdkModuleConfig {
  var pushModuleConfig: MarketingCloudConfig? = null

  companion object { fun build(block: SFMCSdkModuleConfig.() -> Unit) = SFMCSdkModuleConfig().apply(block) }
}

class Identity {
  var profileId: String? = null
    private set

  fun setProfileId(id: String) { profileId = id }
}

class SFMCSdk private constructor(context: Context, ok: Boolean) {
  val identity = Identity()
  private val push = PushModuleInterface(context, InitializationStatus(ok), identity)

  fun mp(block: (PushModuleInterface) -> Unit) = block(push)

  class Status(val status: Int)

  companion object {
    private var sdk: SFMCSdk? = null
    private val waiting = mutableListOf<(SFMCSdk) -> Unit>()

    // Unlike the real SDK, which initialises in the background, this runs the callback and any
    // queued requestSdk blocks before returning.
    fun configure(context: Context, config: SFMCSdkModuleConfig, callback: (Status) -> Unit) {
      val ok = config.pushModuleConfig?.serverUrl.orEmpty().matches(Regex("https?://.+"))
      sdk = SFMCSdk(context, ok)
      callback(Status(if (ok) 1 else -1))
      waiting.toList().also { waiting.clear() }.forEach(::requestSdk)
    }

    fun requestSdk(block: (SFMCSdk) -> Unit) {
      sdk?.let(block) ?: waiting.add(block)
    }
  }
}
