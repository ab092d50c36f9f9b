// Stand-in for AppLovin MAX mediation types (com.applovin.mediation): the served ad, its format,
// errors and the listener interfaces. The stand-in network fills any non-blank ad unit.
package com.applovin.mediation

import com.applovin.sdk.StandIn

class MaxAd(val adUnitId: String, val format: MaxAdFormat) {
    val networkName = "AppLovin"
    val placement: String? = null
    val revenue = price

    companion object {
        /** What the stand-in network pays per impression (USD); a run sets it. */
        @JvmStatic var price = 0.0

        /** Loads one ad for [unit] as the network answers it, on the main looper. */
        internal fun load(unit: String, format: MaxAdFormat, loaded: (MaxAd) -> Unit, failed: (MaxError) -> Unit) {
            StandIn.main.post { if (unit.isBlank()) failed(MaxError(204, "No Fill")) else loaded(MaxAd(unit, format)) }
        }
    }
}

class MaxAdFormat(val label: String) {
    companion object {
        val BANNER = MaxAdFormat("BANNER")
        val INTER = MaxAdFormat("INTER")
        val NATIVE = MaxAdFormat("NATIVE")
    }
}

class MaxError(val code: Int, val message: String)

interface MaxAdListener {
    fun onAdLoaded(maxAd: MaxAd?)
    fun onAdLoadFailed(unitId: String?, error: MaxError?)
    fun onAdDisplayed(maxAd: MaxAd?)
    fun onAdHidden(maxAd: MaxAd?)
    fun onAdClicked(maxAd: MaxAd?)
    fun onAdDisplayFailed(maxAd: MaxAd?, error: MaxError?)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(maxAd: MaxAd?)
    fun onAdCollapsed(maxAd: MaxAd?)
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
