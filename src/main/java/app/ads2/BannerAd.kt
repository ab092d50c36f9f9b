/*
 * Loads one AppLovin MAX banner view and places it in a caller's frame, reporting each step
 * through BaseAd's report and callback. Each loadAd call builds a fresh MaxAdView, guarded by the
 * loading flag, whose listener stores the loaded ad, clears the flag, and resets or grows
 * retryDelay. The shared retryTask calls loadAd again through handler(). It is posted after a
 * failed load or display when auto refresh is off, and ten seconds after every show.
 */
package app.ads2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.BaseAd
import app.compat.CallbackAdapter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

class BannerAd: BaseAd() {
	override fun init(context: Activity, number: Int?) {
		super.init(context, number)
		type = 1
	}

	private var adView: MaxAdView? = null
	private var loadedAd: MaxAd? = null
	private var loading = false
	/**
	 * One shared instance, so handler().removeCallbacks in onAdLoaded can find and cancel a
	 * pending retry by identity.
	 */
	private val retryTask = Runnable(RetryTask())
	private val refreshDelay: Long = 10000
	/**
	 * True only between onAdLoaded on the current view and the next load failure, display failure,
	 * hide or loadAd call, each of which sets loadedAd to null.
	 */
	override val isReady: Boolean
		get() = adView != null && loadedAd != null
	override fun loadAd() {
		val sdk = sdk ?: return
		// Blocks overlapping loads; the flag is cleared only by the two load listener callbacks or
		// by the missing-activity exit below.
		if (loading) return
		loading = true

		report(1, BaseAd.Companion.EventInfo(), null)
		val startTime = System.currentTimeMillis()
		// The flag must be reset on this exit, or every later loadAd would return early.
		val activity = activityRef?.get() ?: run { loading = false; return }
		val adView = MaxAdView(adUnitId, sdk, activity)
		adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		adView.setListener(object: MaxAdViewAdListener {
			override fun onAdLoaded(maxAd: MaxAd?) {
				loadedAd = maxAd
				networkName = maxAd?.networkName ?: ""
				loading = false

				report(2, BaseAd.Companion.EventInfo().apply {
					// Whole seconds by integer division, so a 2500 ms load reports 2.
					loadTime = (System.currentTimeMillis() - startTime) / 1000
					revenue = loadedAd?.revenue ?: 0.0
				}, null)

				// After a successful load, a retry queued by an earlier failure would only rebuild
				// the view, so it is cancelled and the backoff returns to 5000 ms.
				handler().removeCallbacks(retryTask)
				retryDelay = 5000L

				callback?.invoke(5)
			}
			override fun onAdLoadFailed(unitId: String?, error: MaxError?) {
				loadedAd = null; loading = false

				report(3, BaseAd.Companion.EventInfo().apply {
					errorCode = error?.code
					errorMessage = error?.message
				}, null)

				// Posts with the current delay and then grows it, so with a multiplier of 2
				// successive failures wait 5000, 10000, then 20000 ms.
				if (autoRefresh != true) handler().postDelayed(retryTask, retryDelay)
				retryDelay *= retryMultiplier.toLong()

				callback?.invoke(6)
			}
			override fun onAdDisplayFailed(maxAd: MaxAd?, error: MaxError?) {
				loadedAd = null

				report(6, BaseAd.Companion.EventInfo().apply {
					errorCode = error?.code
					errorMessage = error?.message
				}, null)

				// without auto refresh, load again after the retry delay
				if (autoRefresh != true) handler().postDelayed(retryTask, retryDelay)

				callback?.invoke(2)
			}
			override fun onAdDisplayed(maxAd: MaxAd?) {
				report(5, BaseAd.Companion.EventInfo(), null)
			}
			override fun onAdClicked(maxAd: MaxAd?) {
				report(7, BaseAd.Companion.EventInfo(), null)
			}
			override fun onAdHidden(maxAd: MaxAd?) {
				loadedAd = null
			}
			override fun onAdCollapsed(maxAd: MaxAd?) {}
			override fun onAdExpanded(maxAd: MaxAd?) {}
		})
		adView.setRevenueListener(CallbackAdapter(this, 12))
		adView.setLocalExtraParameter("pm_network_timeout", 5)
		adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
		// With SDK auto refresh on, failed loads are not retried here; with it off, only retryTask
		// brings a new ad.
		if (autoRefresh == true) adView.startAutoRefresh() else adView.stopAutoRefresh()
		// The field is replaced before loading and loadedAd is cleared, so isReady stays false
		// until this view loads.
		this.adView = adView
		this.loadedAd = null
		adView.loadAd()
	}
	override fun showIn(frame: FrameLayout, position: View?, animated: Boolean?) {
		if (!isReady) return callback?.invoke(4) ?: Unit
		frame.removeAllViews()
		// A view can have only one parent, and addView throws IllegalStateException otherwise, so
		// the old container is emptied first.
		if (adView?.parent != null) {
			(adView?.parent as ViewGroup).removeAllViews()
		}
		report(4, BaseAd.Companion.EventInfo().apply { errorCode = 0 }, null)
		frame.addView(adView)
		callback?.invoke(10)
		// Ten seconds after showing, loadAd replaces adView with a new view, which reaches the
		// screen only when showIn runs again.
		handler().postDelayed(retryTask, refreshDelay)
	}
	private inner class RetryTask: () -> Unit {
		override fun invoke() { loadAd() }
	}
}
