/*
 * Builds one ad revenue record for the analytics queue and keeps the stored lifetime total in step
 * with it.
 */
package app.ltv

import android.os.Bundle
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.install2.LifetimeValue
import java.util.concurrent.atomic.AtomicBoolean

object RevenueTracker {
    val initialized = AtomicBoolean(false)

    // Adds the ad revenue to the lifetime value and queues it as an LTV event (category 3).
    fun trackRevenue(
        type: String,
        revenue: Double,
        currencyCode: String?,
        adNetworkSource: String? = null,
        adUnitId: String? = null,
        placement: String? = null,
        format: String? = null,
        precision: Int? = null,
        extra: Bundle? = null
    ) {
        // The revenue is converted to Float, keeping about seven significant digits, before it is
        // added to the total.
        LifetimeValue.totalLTV += revenue.toFloat()
        val bundle = Bundle().apply {
            putString("type", type)
            putDouble("revenue", revenue)
            putString("currency", currencyCode)
            putString("network", adNetworkSource)
            putString("ad_unit_id", adUnitId)
            putString("placement", placement)
            putString("format", format)
            // Precision is left out of the bundle when null, while null strings above are still
            // stored as null entries.
            precision?.let { putInt("precision", it) }
            // extra is copied in last, so its keys replace same-named fields such as "revenue".
            extra?.let { putAll(it) }
        }
        EventTracker.addEvent(AnalyticsEvent(3, "AdRevenue", bundle))
    }
}
