/*
 * Loads one MAX native ad through AppLovin's loader and, when shown, puts the given view into a
 * frame and drops the held ad, so each show needs a fresh load. Loading reports step 1, then 2
 * with load time and revenue or 3 with the error, and signals 5 or 6 to callback. Showing reports
 * 4 and 5 and signals 10, or only signals 4 when no ad is held or no view is given.
 */
package app.ads2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.adkit.AdLogging.Logger.LogParam
import app.ads.BaseAd
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader

/** A MAX native ad, shown once in a frame through the app's native ad view. */
class MaxNativeAd : BaseAd() {
    private var loadedAd: MaxAd? = null
    private var loading = false
    override val isReady: Boolean get() = loadedAd != null

    fun loadNative(activity: Activity, n: Int?) = init(activity, n)

    override fun loadAd() {
        // Without an SDK set by init, nothing is requested and no event fires.
        val sdk = sdk ?: return
        // Skips a second request while one is in flight or an ad is held.
        if (loading || loadedAd != null) return
        loading = true
        report(1, LogParam(), null)
        val start = System.currentTimeMillis()
        val loader = MaxNativeAdLoader(adUnitId, sdk, application)
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(ad: MaxAd) {
                loadedAd = ad; loading = false; networkName = ad.networkName
                report(2, LogParam().apply { loadTime = System.currentTimeMillis() - start; revenue = ad.revenue }, null)
                callback?.invoke(5)
            }
            override fun onNativeAdLoadFailed(unitId: String, error: MaxError) {
                loading = false
                report(3, LogParam().apply { errorCode = error.code; errorMessage = error.message }, null)
                callback?.invoke(6)
            }
        })
        loader.loadAd()
    }

    override fun showIn(frame: FrameLayout, position: View?, animated: Boolean?) {
        if (!isReady || position == null) return callback?.invoke(4) ?: Unit
        report(4, LogParam().apply { errorCode = 0 }, null)
        (position.parent as? ViewGroup)?.removeView(position)
        frame.removeAllViews()
        frame.addView(position)
        loadedAd = null
        report(5, LogParam(), null)
        callback?.invoke(10)
    }
}
