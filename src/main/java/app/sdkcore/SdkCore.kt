/*
 * Process-wide holder of context, config and callback; context and config must be set before they
 * are read, and start() only logs the configured host URL.
 */
package app.sdkcore

import android.content.Context
import app.install2.PromoSdkCallback
import app.sdkconfig.SdkConfig
import app.util.Logger

object SdkCore {
    lateinit var context: Context
    lateinit var config: SdkConfig
    var callback: PromoSdkCallback? = null

    fun start() = Logger.log("PromoSdk", "start ${config.hostUrl}")
}
