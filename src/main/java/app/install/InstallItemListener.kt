/*
 * Native ad listener whose child click callback does nothing.
 */
package app.install

import ads.BaseAd
import nativeads.NativeAd

class InstallItemListener : BaseAd.Listener<NativeAd>() {
    override fun onChildClick(position: Int, adapter: NativeAd) {
        // Do nothing
    }
}
