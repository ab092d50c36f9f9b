// Stand-in for AppLovin MAX banner and interstitial ads (com.applovin.mediation.ads).
package com.applovin.mediation.ads

import android.app.Activity
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.StandIn

/** A banner view: displayed (and paid) each time it is attached to a window; a click is reported. */
class MaxAdView(val adUnitId: String, sdk: AppLovinSdk, activity: Activity) : FrameLayout(activity) {
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var ad: MaxAd? = null

    init {
        setOnClickListener { ad?.let { listener?.onAdClicked(it) } }
    }

    fun setListener(l: MaxAdViewAdListener) { listener = l }
    fun setRevenueListener(l: MaxAdRevenueListener) { revenueListener = l }
    // Network tuning and refresh: the stand-in network has nothing to tune and does not refresh.
    fun setLocalExtraParameter(key: String, value: Any?) {}
    fun setExtraParameter(key: String, value: String?) {}
    fun startAutoRefresh() {}
    fun stopAutoRefresh() {}

    fun loadAd() = MaxAd.load(adUnitId, MaxAdFormat.BANNER, { ad = it; listener?.onAdLoaded(it) }, { listener?.onAdLoadFailed(adUnitId, it) })

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ad?.let { StandIn.main.post { listener?.onAdDisplayed(it); revenueListener?.onAdRevenuePaid(it) } }
    }
}

class MaxInterstitialAd(val adUnitId: String, sdk: AppLovinSdk, activity: Activity) {
    private var listener: MaxAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var ad: MaxAd? = null
    val isReady get() = ad != null

    fun setListener(l: MaxAdListener) { listener = l }
    fun setRevenueListener(l: MaxAdRevenueListener) { revenueListener = l }
    fun setLocalExtraParameter(key: String, value: Any?) {}

    fun loadAd() = MaxAd.load(adUnitId, MaxAdFormat.INTER, { ad = it; listener?.onAdLoaded(it) }, { listener?.onAdLoadFailed(adUnitId, it) })

    /** Shows the loaded ad once. */
    fun showAd() {
        val shown = ad ?: return
        ad = null
        StandIn.showFullScreen({ listener?.onAdDisplayed(shown); revenueListener?.onAdRevenuePaid(shown) }) { listener?.onAdHidden(shown) }
    }
}
