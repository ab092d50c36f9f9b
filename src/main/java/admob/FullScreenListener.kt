/*
 * Receives full-screen events for one AdmobOpenAd and reports them through its report method. On
 * dismissal or a failed show, it releases the ad, clears AdBase.isShowing and may start another
 * load.
 */
package admob

import android.util.Log
import ads.AdBase
import app.ads.BaseAd.Event
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullScreenListener(private val ad: AdmobOpenAd): FullScreenContentCallback(){

    override fun onAdDismissedFullScreenContent() {
        Log.d(ad.tag, "onAdDismissedFullScreenContent.")
        // Cleared before load() runs, since loadAd returns early while an ad is held.
        ad.ad = null
        AdBase.isShowing = false
        if (ad.retryOnFailure == true) ad.load()
        ad.callback?.invoke(1)
        // Cleared after dismissal, so callback fires once per shown ad.
        ad.callback = null
    }

    override fun onAdFailedToShowFullScreenContent(err: AdError) {
        Log.d(ad.tag, err.message + "onAdFailedToShowFullScreenContent: ")
        ad.ad = null
        AdBase.isShowing = false
        val event = Event()
        event.code = err.code
        event.message = err.message
        ad.report(6, event, null)
        // A failed show retries after the current retryDelay, while dismissal loads at once;
        // callback is kept here rather than cleared.
        if (ad.retryOnFailure == true) ad.handler().postDelayed({ ad.load() }, ad.retryDelay)
        ad.callback?.invoke(2)
    }

    override fun onAdShowedFullScreenContent() {
        Log.d(ad.tag, "onAdShowedFullScreenContent.")
        ad.report(5, Event(), null)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        ad.report(7, Event(), null)
    }
}
