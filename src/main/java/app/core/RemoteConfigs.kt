/*
 * Typed getters over the app's RemoteConfig, each reading the activated value at call time.
 */
package app.core

import app.remoteconfig.RemoteConfig
import app.util.AppContext

/** Values activated from the remote config. */
object RemoteConfigs {
    val remoteConfig = RemoteConfig(AppContext.get())
    val appLovinKey: String get() = getString("applovin_sdk_key")
    val interstitialAdId: String get() = getString("interstitial_ad_id")
    /**
     * Text that is not an integer, such as "3x", gives 0.
     */
    val noInterTimes: Int get() = getString("no_inter_times").toIntOrNull() ?: 0

    fun getString(key: String): String = remoteConfig.getString(key)
}
