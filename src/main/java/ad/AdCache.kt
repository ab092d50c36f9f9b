/*
 * Holds one native ad in a single shared slot, null when empty.
 */
package ad

import app.ads2.MaxNativeAd

object AdCache {
    var nativeAd: MaxNativeAd? = null
}
