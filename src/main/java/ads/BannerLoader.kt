package ads

import android.app.Activity
import android.widget.FrameLayout
import app.adkit.AdManager
import app.ads.AdConfig
import app.ads2.BannerAd

object BannerLoader {
    /** Requests the home unit's banner and shows it in [frame] once loaded. */
    fun load(activity: Activity, frame: FrameLayout) =
        AdManager.get(AdConfig.homeUnitId().ifBlank { "YOUR_HOME_AD_UNIT_ID" }, BannerAd::class.java).run {
            init(activity, null)
            callback = { if (it == 5) showIn(frame, null, false) }
            loadAd()
        }
}
