/*
 * Persists promo source, campaign, adgroup and creative as preference strings defaulting to empty,
 * plus a first-open time defaulting to 0.
 */
package app.install2

import prefs.PreferenceProperty

object PromoPrefs {
    var promoSource by PreferenceProperty("promo_source","")
    var promoCampaign by PreferenceProperty("promo_campaign","")
    var promoAdgroup by PreferenceProperty("promo_adgroup","")
    var promoCreative by PreferenceProperty("promo_creative","")
    var firstOpenTime by PreferenceProperty("first_open_time", 0L)
}
