/*
 * Serves the guide Skip button and the detail Download button, chosen by n; target must be the
 * activity that matches n, or the cast throws ClassCastException.
 */
package guide

import android.content.Intent
import android.view.View
import app.core.RemoteConfigs
import app.interstitial.InterstitialAdapter
import app.list.adapter.AdClickHandler
import com.dalvilio.garrysmod.modapk.ui.guide.GuideActivity
import com.dalvilio.garrysmod.modapk.ui.list.DetailActivity
import com.dalvilio.garrysmod.modapk.ui.main.MainActivity

/** 0: guide Skip -> main screen; 1: detail Download -> interstitial, whose events save the image. */
class ActionClickListener(private val target: Any, private val n: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (n == 0) {
            val activity = target as GuideActivity
            activity.startActivity(Intent(activity, MainActivity::class.java))
            // Finishing the guide means back from the main screen doesn't return to it.
            activity.finish()
        } else {
            // Any n other than 0 lands here; the AdClickHandler receives the ad's events and holds
            // a BitmapSaver for this activity.
            val activity = target as DetailActivity
            InterstitialAdapter(
                activity, 1, RemoteConfigs.interstitialAdId,
                AdClickHandler(activity, DetailActivity.BitmapSaver(activity))
            ).show(activity, true)
        }
    }
}
