/*
 * Keeps one ad object per kind and unit id, made on first request, together with the shared
 * logger, the SDK handle and a count of started activities.
 */
package app.adkit

import admob.AdmobOpenAd
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ads.BaseAd
import app.ads2.MaxNativeAd
import com.applovin.sdk.AppLovinSdk

object AdManager {
    val activityCounter = ActivityCounter()
    lateinit var logger: AdLogging.Logger
    var appLovinSdk: AppLovinSdk? = null

    /** Ads kept per kind and unit id. */
    val ads = HashMap<String, BaseAd>()

    /**
     * Keys by class name and unit, e.g. "app.ads2.BannerAd/u1", so one unit asked for as a banner
     * and as a native ad yields two objects; the kind needs a no-argument constructor.
     */
    fun <T : BaseAd> get(unit: String, kind: Class<T>): T =
        kind.cast(ads.getOrPut(kind.name + "/" + unit) { kind.getDeclaredConstructor().newInstance().apply { adUnitId = unit } })

    fun getAd(unit: String) = get(unit, AdmobOpenAd::class.java)

    fun getNativeAd(unit: String) = get(unit, MaxNativeAd::class.java)

    class ActivityCounter : Application.ActivityLifecycleCallbacks {
        // Above zero while some activity is started.
        var startedCount = 0
        override fun onActivityStarted(activity: Activity) { startedCount++ }
        override fun onActivityStopped(activity: Activity) { startedCount-- }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
