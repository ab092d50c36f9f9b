/*
 * Handles native ad child events for a DetailActivity: position 10 is ignored, 11 shows a long
 * toast with the incomplete-ad hint, and any other value runs the callback.
 */
package app.list.adapter

import android.widget.Toast
import ads.BaseAd
import com.dalvilio.garrysmod.modapk.R
import com.dalvilio.garrysmod.modapk.ui.list.DetailActivity
import nativeads.NativeAd

class AdClickHandler(val activity: DetailActivity, val callback: () -> Unit) : BaseAd.Listener<NativeAd>() {
    override fun onChildClick(position: Int, adapter: NativeAd) {
        when (position) {
            // Event 10 needs no action
            10 -> {}
            11 -> Toast.makeText(activity, R.string.ad_incomplete_hint, Toast.LENGTH_LONG).show()
            else -> callback()
        }
    }
}
