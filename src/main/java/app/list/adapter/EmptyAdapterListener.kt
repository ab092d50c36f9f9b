/*
 * Native ad listener that ignores child clicks, used for list ads.
 */
package app.list.adapter

import ads.BaseAd
import nativeads.NativeAd

class EmptyAdapterListener : BaseAd.Listener<NativeAd>() {
    override fun onChildClick(position: Int, adapter: NativeAd) {
        // Do nothing
    }
}
