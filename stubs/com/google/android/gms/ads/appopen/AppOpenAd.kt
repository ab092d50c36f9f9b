// Stand-in for Google Mobile Ads app open ads (com.google.android.gms.ads.appopen.AppOpenAd).
// The stand-in network fills any non-blank ad unit.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.applovin.sdk.StandIn
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class AppOpenAd private constructor(val responseInfo: ResponseInfo) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null

    /** Shown over [activity]; paid once shown. */
    fun show(activity: Activity) {
        StandIn.showFullScreen({
            fullScreenContentCallback?.onAdShowedFullScreenContent()
            onPaidEventListener?.onPaidEvent(AdValue(0, "USD", priceMicros))
        }) { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(err: LoadAdError) {}
    }

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1

        /** What the stand-in network pays per impression, in micros of USD; a run sets it. */
        @JvmStatic var priceMicros = 0L

        @JvmStatic
        fun load(context: Context, unit: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback) {
            StandIn.main.post {
                if (unit.isBlank()) callback.onAdFailedToLoad(LoadAdError(3, "No fill."))
                else callback.onAdLoaded(AppOpenAd(ResponseInfo(AdapterResponseInfo("AdMob Network"))))
            }
        }
    }
}
