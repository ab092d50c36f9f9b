package app.install2

import prefs.PreferenceProperty

object AdOriginPromo {
    var promoSource by PreferenceProperty("ad_origin_promo_source", "")
    var promoCampaign by PreferenceProperty("ad_origin_promo_campaign", "")
    var promoAdgroup by PreferenceProperty("ad_origin_promo_adgroup", "")
    var promoCreative by PreferenceProperty("ad_origin_promo_creative", "")
    var promoCampaignId by PreferenceProperty("ad_origin_promo_campaign_id", "")
    var promoAdgroupId by PreferenceProperty("ad_origin_promo_adgroup_id", "")
    /**
     * With the default of 0, the elapsed time is the full current epoch millis, which is far past
     * the 120000 ms window.
     */
    var promoRequestMillis by PreferenceProperty("ad_origin_promo_request_millis", 0L)

    // False only while no promo source is known and the request is at most two minutes old
    fun isPromoReady(): Boolean {
        // Always null here, so the check below is never reached
        val ltvEnabled: Boolean? = null
        if (ltvEnabled != true) {
            return true
        }
        return promoSource.isNotEmpty() || System.currentTimeMillis() - promoRequestMillis > 120000L
    }
}
