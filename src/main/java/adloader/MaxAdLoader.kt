package adloader

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import ads.BaseAd
import app.adkit.AdManager
import app.ads2.BannerAd
import app.ads2.InterstitialAd
import app.ads2.MaxNativeAd
import callbacks.NativeAdCallbacks

/** One ad request of a placement: unit id [ad], [span] (passed to the ad's init) and the listener of its events. */
class MaxAdLoader(val activity: Activity, val span: Int, val ad: String, private val listener: BaseAd.Listener<MaxAdLoader>) {
    var maxAd: MaxNativeAd? = null

    /** Requests the unit's banner; [refreshAd] leaves refreshing to the SDK. */
    fun load(refreshAd: Boolean) = AdManager.get(ad, BannerAd::class.java).let {
        it.autoRefresh = refreshAd
        go(it, activity, false, null)
    }

    /** Loads a new native ad and shows it in [frame] through [view]. */
    fun load(frame: FrameLayout, view: View, animated: Boolean, callbacks: NativeAdCallbacks) =
        showNative(frame, view, animated, MaxNativeAd().apply { adUnitId = ad })

    /** Shows [cached] (else the unit's native ad) in [frame] through [view], loading it first when needed. */
    fun showNative(frame: FrameLayout, view: View, animated: Boolean, cached: MaxNativeAd?) =
        (cached ?: AdManager.getNativeAd(ad)).let { go(it, activity, false) { it.showIn(frame, view, animated) } }

    /** Shows the unit's interstitial, loading it first; refused at once when off or while an ad shows. */
    fun show(activity: Activity, enabled: Boolean) = AdManager.get(ad, InterstitialAd::class.java).let {
        go(it, activity, !enabled || it.showing) { it.showAd(enabled) }
    }

    // Events go to the listener, but with [show] the end of a load (5, 6) shows instead.
    private fun go(a: app.ads.BaseAd, activity: Activity, now: Boolean, show: (() -> Unit)?) {
        a.init(activity, span)
        a.callback = { if (show != null && (it == 5 || it == 6)) show() else listener.onChildClick(it, this) }
        if (show != null && (now || a.isReady)) show() else a.loadAd()
    }
}
