/*
 * Turns ad lifecycle steps from the ad kit into debug logs, analytics events and revenue records.
 * Each step number from 1 to 8 maps to one analytics event name. Step 8 also forwards revenue to
 * RevenueTracker, once for an AppLovin MAX ad object and once for an AdMob paid value, so a single
 * call can record both.
 */
package app.ads

import android.util.Log
import app.adkit.AdLogging
import app.adkit.AdManager
import app.core.EventReporter
import app.util.JsonUtils
import app.ltv.RevenueTracker
import app.maxads.toBundle
import com.applovin.mediation.MaxAd

class AdEventLogger : AdLogging.Logger {
    override fun logEvent(step: Int, logParam: AdLogging.Logger.LogParam?, adInfo: Any?) {
        // The alias only feeds the debug log; a step outside 1 to 8 falls to else here and matches
        // no branch below, so nothing is reported for it.
        val aliasStr = when (step) {
            1 -> "LOG_LOAD"
            2 -> "LOG_FILL"
            3 -> "LOG_LOAD_FAIL"
            4 -> "LOG_REQUEST"
            5 -> "LOG_SHOW"
            6 -> "LOG_SHOW_FAIL"
            7 -> "LOG_CLICK"
            8 -> "LOG_REVENUE"
            else -> ""
        }
        // Foreground is judged as at least one activity counted as started by AdManager's activity
        // counter.
        Log.d(
            "LambdaLog",
            "log# step:$step step alias:$aliasStr logParam:${JsonUtils.toJson(logParam)} isForeground :${AdManager.activityCounter.startedCount > 0}"
        )
        when (step) {
            1 -> EventReporter.report("adLoad", logParam.toBundle())
            2 -> EventReporter.report("adFill", logParam.toBundle())
            3 -> EventReporter.report("adLoadFailed", logParam.toBundle())
            4 -> EventReporter.report("adRequest", logParam.toBundle())
            5 -> EventReporter.report("adShow", logParam.toBundle())
            6 -> EventReporter.report("adShowFailed", logParam.toBundle())
            7 -> EventReporter.report("adClick", logParam.toBundle())
            8 -> {
                EventReporter.report("adRevenue", logParam.toBundle())
                // A MaxAd means the revenue came from AppLovin MAX; its revenue is passed as is,
                // with its network, unit, placement and format label.
                if (adInfo is MaxAd) {
                    RevenueTracker.trackRevenue(
                        type = "applovin_max_sdk",
                        revenue = adInfo.revenue,
                        currencyCode = "",
                        adNetworkSource = adInfo.networkName,
                        adUnitId = adInfo.adUnitId,
                        placement = adInfo.placement,
                        format = adInfo.format?.label,
                        extra = null
                    )
                }
                // This runs independently of the MaxAd branch, whenever the log parameters carry
                // an AdMob paid value.
                logParam?.adValue?.let {
                    RevenueTracker.trackRevenue(
                        type = "admob_sdk",
                        revenue = it.valueMicros.div(1000000.0),
                        currencyCode = it.currencyCode,
                        precision = it.precisionType,
                        extra = null
                    )
                }
                return
            }
        }
    }
}
