/*
 * Loads and shows one portrait app-open ad through the Google Mobile Ads SDK, keeping the loaded
 * ad in ad. loadAd requests an ad and, on failure, posts a retry whose delay grows after each
 * failure. showAd checks its guards, attaches FullScreenListener and shows the ad. Each step is
 * reported through report with numeric event codes and passed to callback with separate codes. The
 * listener clears ad after dismissal or a failed show, so the next load can go ahead.
 */
package admob

import android.app.Activity
import android.content.Context
import android.util.Log
import app.admob.AdMobAd
import app.ads.BaseAd.Event
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd

class AdmobOpenAd: AdMobAd() {

    /**
     * Holds the loaded ad; null means nothing is ready, which both isReady and loadAd check.
     */
    var ad: AppOpenAd? = null
    val tag = "LAdmobOpenAd"
    /**
     * Set while a request is in flight, so repeated loadAd calls don't start a second one; both
     * load callbacks clear it.
     */
    private var isLoading: Boolean = false

    init {
        // Re-applied after super.init in both overloads, so maxAttempts is always 5 whatever max
        // is passed.
        maxAttempts = 5
    }

    override fun init(activity: Activity, max: Int?) {
        super.init(activity, max)
        maxAttempts = 5
    }

    override fun init(context: Context, max: Int?) {
        super.init(context, max)
        maxAttempts = 5
    }

    override val isReady: Boolean get() {
        return ad != null
    }

    override fun loadAd() {
        if (isLoading) return
        if (ad != null) return
        report(1, Event(), null)
        val now = System.currentTimeMillis()
        isLoading = true
        val request = AdRequest.Builder().build()
        // Prefers the held activity and falls back to the application context when the reference
        // is missing or collected.
        val context = activityRef?.get() ?: application
        AppOpenAd.load(context, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                Log.d(tag, "onAdLoaded.")
                val loadedAdapterResponseInfo: AdapterResponseInfo? = ad.responseInfo.loadedAdapterResponseInfo
                // Empty when the response names no loaded adapter.
                adSource = loadedAdapterResponseInfo?.adSourceName ?: ""
                this@AdmobOpenAd.ad = ad
                isLoading = false
                val event = Event()
                // load duration in seconds
                event.loadTime = (System.currentTimeMillis() - now) / 1000L
                event.revenue = 0.0
                report(2, event, null)
                // Any success resets the backoff, so the next chain of failures starts again at
                // 5000 ms.
                retryDelay = 5000L
                callback?.invoke(5)
            }
            override fun onAdFailedToLoad(err: LoadAdError) {
                Log.d(tag, err.message + "onAdFailedToLoad: ")
                val event = Event()
                event.code = err.code
                event.message = err.message
                report(3, event, null)
                ad = null
                isLoading = false
                // Drops everything pending on this handler first, so repeated failures leave only
                // the one retry posted below.
                handler().removeCallbacksAndMessages(null)
                if (retryOnFailure == true) {
                    // Posted with the delay before it grows: after a success and with a multiplier
                    // of 2, successive retries wait 5000, 10000, then 20000 ms.
                    handler().postDelayed({ load() }, retryDelay)
                }
                // back off before the next attempt
                retryDelay *= retryMultiplier.toLong()
                callback?.invoke(6)
            }
        })
    }

    /**
     * Checked in order: app resumed, ad ready, not already showing. Each refusal reports event 6
     * and passes its code to callback.
     */
    override fun showAd(isAppResumed: Boolean) {
        if (!isAppResumed) {
            val event = Event()
            event.code = 8
            event.message = "AD_CLOSE_TERM"
            report(6, event, null)
            callback?.invoke(8)
            return
        }
        if (!isReady) {
            val event = Event()
            event.code = 4
            event.message = "AD_NOT_READY"
            report(6, event, null)
            callback?.invoke(4)
            return
        }
        if (isShowing) {
            val event = Event()
            event.code = 9
            event.message = "AD_SHOWING_ALREADY"
            report(6, event, null)
            callback?.invoke(9)
            return
        }

        // Attached on each show, so dismissal and show failures for this instance reach
        // FullScreenListener.
        ad!!.fullScreenContentCallback = FullScreenListener(this)
        // Forwards each paid event's AdValue to the inherited onPaidEvent.
        ad!!.onPaidEventListener = OnPaidEventListener { adValue -> onPaidEvent(adValue) }
        // If the activity is gone, nothing is shown, reported or passed to callback.
        activityRef?.get()?.let { activity ->
            val event = Event()
            event.code = 0
            report(4, event, null)
            // Set before show(), so a second showAd call during the presentation is refused with
            // code 9.
            isShowing = true
            callback?.invoke(10)
            ad!!.show(activity)
        }
    }
}
