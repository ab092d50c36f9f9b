package app.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.adkit.AdLogging.Logger.LogParam
import app.adkit.AdManager
import com.applovin.sdk.AppLovinSdk
import java.lang.ref.WeakReference

/** An ad of one unit: loads, shows, and reports each step to AdManager.logger. */
abstract class BaseAd {
    var activityRef: WeakReference<Activity>? = null
    lateinit var application: Application
    var adUnitId = ""
    var sdk: AppLovinSdk? = null
    var type = 0
    var maxAttempts = 0
    var retryDelay = 5000L
    var retryMultiplier = 2
    /** Shows the ad as soon as it is filled. */
    var autoShow = false
    var autoRefresh: Boolean? = null
    var retryOnFailure by this::autoRefresh
    /** Gets the event codes of ads.BaseAd.Listener. */
    var callback: ((Int) -> Unit)? = null
    var revenueListener: ((LogParam?) -> Unit)? = null
    @JvmField var networkName = ""
    var adSource by this::networkName
    var showing by Companion::isShowing
    open val isReady: Boolean get() = false
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun handler() = mainHandler

    open fun init(context: Context, n: Int?) {
        application = context.applicationContext as Application
        n?.let { maxAttempts = it }
        sdk = AdManager.appLovinSdk
    }

    open fun init(context: Activity, n: Int?) {
        activityRef = WeakReference(context)
        init(context as Context, n)
    }

    fun load(activity: Activity, n: Int?) = init(activity, n)

    open fun loadAd() {}

    fun load() = loadAd()

    open fun showAd(show: Boolean) {}

    open fun showIn(frame: FrameLayout, position: View?, animated: Boolean?) {}

    fun dispatchEvent(step: Int, param: LogParam?, adInfo: Any?) {
        AdManager.logger.logEvent(step, param, adInfo)
        // A fill with autoShow set shows the ad; in the background the show is refused with 8.
        if (step == 2 && autoShow) handler().post { showAd(AdManager.activityCounter.startedCount > 0) }
        if (step == 8) revenueListener?.invoke(param)
    }

    fun report(step: Int, param: LogParam?, adInfo: Any?) = dispatchEvent(step, param, adInfo)

    open class Event : LogParam() { class Payload : Event() }

    companion object {
        /** One full-screen ad at a time. */
        var isShowing = false

        fun EventInfo() = LogParam()
    }
}
