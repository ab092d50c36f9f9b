package app.admob

import app.ads.BaseAd
import app.compat.CallbackAdapter
import com.google.android.gms.ads.AdValue

/** An AdMob ad: its paid events are reported as revenue. */
open class AdMobAd : BaseAd() {
    fun onPaidEvent(adValue: AdValue) = CallbackAdapter(this, 0).onPaidEvent(adValue)
}
