// Stand-in for Google Mobile Ads (com.google.android.gms.ads): SDK start, requests, paid values,
// errors and full-screen callbacks.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /** The stand-in network needs no setup. */
    @JvmStatic fun initialize(context: Context) {}
}

class AdRequest private constructor() {
    class Builder { fun build() = AdRequest() }
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

class AdapterResponseInfo(val adSourceName: String)

class ResponseInfo(val loadedAdapterResponseInfo: AdapterResponseInfo?)

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(err: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdClicked() {}
}

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}
