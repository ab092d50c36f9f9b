/*
 * Loads the home unit's banner into a frame through BannerLoader.
 */
package ad

import android.app.Activity
import android.widget.FrameLayout
import ads.BannerLoader

object BannerHelper {
    fun show(activity: Activity, frame: FrameLayout) = BannerLoader.load(activity, frame)
}
