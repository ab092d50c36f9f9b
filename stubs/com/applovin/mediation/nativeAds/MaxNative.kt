// Stand-in for AppLovin MAX native ads (com.applovin.mediation.nativeAds): loader, listener, and
// the view that hosts the app's native ad layout.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk

class MaxNativeAdViewBinder(val root: View) {
    // The stand-in ad has no assets to bind, so the view ids are not kept.
    class Builder(private val root: View) {
        fun setTitleTextViewId(id: Int) = this
        fun setBodyTextViewId(id: Int) = this
        fun setAdvertiserTextViewId(id: Int) = this
        fun setIconImageViewId(id: Int) = this
        fun setMediaContentViewGroupId(id: Int) = this
        fun setOptionsContentViewGroupId(id: Int) = this
        fun setCallToActionButtonId(id: Int) = this
        fun build() = MaxNativeAdViewBinder(root)
    }
}

class MaxNativeAdView(binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    init { addView(binder.root) }
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(ad: MaxAd) {}
    open fun onNativeAdLoadFailed(unitId: String, error: MaxError) {}
}

class MaxNativeAdLoader(val adUnitId: String, sdk: AppLovinSdk, context: Context) {
    private var listener: MaxNativeAdListener? = null
    fun setNativeAdListener(l: MaxNativeAdListener) { listener = l }
    fun loadAd() = MaxAd.load(adUnitId, MaxAdFormat.NATIVE, { listener?.onNativeAdLoaded(it) }, { listener?.onNativeAdLoadFailed(adUnitId, it) })
}
