/*
 * Logs each promo SDK error under the PromoSdk tag.
 */
package app.install2

import app.sdkconfig.SdkError
import app.util.Logger

class PromoSdkCallback {
    fun onError(error: SdkError) = Logger.log("PromoSdk", error)
}
