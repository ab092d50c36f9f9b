/*
 * Wraps one MAX interstitial. loadAd creates it and starts loading, the listener records the
 * outcome, and showAd checks its conditions before showing. The interstitialAd field also acts as
 * a guard, because loadAd does nothing while it is set. For that reason it is cleared on load
 * failure, display failure and hide. With autoRefresh on, failures schedule a reload after
 * retryDelay and a hide reloads at once. BaseAd's showing flag blocks a second show until the ad
 * is hidden or fails to display.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import app.ads.BaseAd
import app.compat.CallbackAdapter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

class InterstitialAd: BaseAd() {
	private val logTag = "LMaxInterstitialAd"
	private var interstitialAd: MaxInterstitialAd? = null
	override fun init(context: Activity, number: Int?) {
		super.init(context, number)
		type = 4
	}
	private var loadedAd: MaxAd? = null
	private var loading = false

	/**
	 * Readiness comes from the SDK object, so it is false whenever the field has been cleared.
	 */
	override val isReady: Boolean
		get() = interstitialAd?.isReady ?: false

	override fun loadAd() {
		if (loading) return
		// Only one interstitial object exists at a time; each listener path that ends its life
		// sets the field to null so a new load can start.
		if (interstitialAd != null) return
		val sdk = sdk ?: return
		loading = true

		report(1, BaseAd.Companion.EventInfo(), null)
		val startTime = System.currentTimeMillis()
		val activity = activityRef?.get() ?: run { loading = false; return }
		val interstitialAd = MaxInterstitialAd(adUnitId, sdk, activity)
		interstitialAd.setListener(object: MaxAdListener {
			override fun onAdLoaded(maxAd: MaxAd?) {
				loadedAd = maxAd
				val elapsed = System.currentTimeMillis() - startTime
				Log.d(logTag, "onAdLoaded $adUnitId $elapsed")
				networkName = maxAd?.networkName ?: ""
				report(2, BaseAd.Companion.EventInfo().apply {
					// Reported in milliseconds, unlike the banner's whole seconds.
					loadTime = elapsed
					revenue = loadedAd?.revenue ?: 0.0
				}, null)
				loading = false
				retryDelay = 5000L
				callback?.invoke(5)
			}
			override fun onAdLoadFailed(unitId: String?, error: MaxError?) {
				loadedAd = null
				Log.d(logTag, "onAdLoadFailed $adUnitId${error?.message}")
				report(3, BaseAd.Companion.EventInfo().apply {
					errorCode = error?.code
					errorMessage = error?.message
				}, null)
				this@InterstitialAd.interstitialAd = null; loading = false
				// Drops every pending callback and message on handler(), including earlier
				// scheduled reloads, so at most one retry posted here is waiting.
				handler().removeCallbacksAndMessages(null)
				if (autoRefresh == true) handler().postDelayed({ loadAd() }, retryDelay)
				// The delay grows only on load failure; with a multiplier of 2 the waits go 5000,
				// 10000, 20000 ms, until onAdLoaded resets it.
				retryDelay *= retryMultiplier.toLong()
				callback?.invoke(6)
			}
			override fun onAdDisplayFailed(maxAd: MaxAd?, error: MaxError?) {
				loadedAd = null
				Log.d(logTag, "onAdDisplayFailed $adUnitId${error?.message}")
				showing = false
				report(6, BaseAd.Companion.EventInfo().apply {
					errorCode = error?.code
					errorMessage = error?.message
				}, null)
				this@InterstitialAd.interstitialAd = null
				// Reuses the current delay without growing it.
				if (autoRefresh == true) handler().postDelayed({ loadAd() }, retryDelay)
				callback?.invoke(2)
			}
			override fun onAdDisplayed(maxAd: MaxAd?) {
				Log.d(logTag, "onAdDisplayed $adUnitId")
				report(5, BaseAd.Companion.EventInfo(), null)
			}
			override fun onAdHidden(maxAd: MaxAd?) {
				loadedAd = null
				Log.d(logTag, "onAdHidden $adUnitId")
				showing = false
				this@InterstitialAd.interstitialAd = null
				// This reload can proceed because the field was cleared just above.
				if (autoRefresh == true) loadAd()
				callback?.invoke(1)
				// Cleared after the close notification, so this show's listener gets no codes from
				// the next load.
				callback = null
			}
			override fun onAdClicked(maxAd: MaxAd?) {
				report(7, BaseAd.Companion.EventInfo(), null)
			}
		})
		interstitialAd.setRevenueListener(CallbackAdapter(this, 13))
		interstitialAd.setLocalExtraParameter("pm_network_timeout", 5)
		interstitialAd.loadAd()
		this@InterstitialAd.interstitialAd = interstitialAd
	}

	/**
	 * Checks run in order: the showAD flag, readiness, then showing. Each failing check reports
	 * event 6 with its own error code and passes that same code to callback.
	 */
	override fun showAd(showAD: Boolean) {
		if (!showAD) {
			report(6, BaseAd.Companion.EventInfo().apply {
				errorCode = 8
				errorMessage = "AD_CLOSE_TERM"
			}, null)
			callback?.invoke(8)
			return
		}

		if (!isReady) {
			report(6, BaseAd.Companion.EventInfo().apply {
				errorCode = 4
				errorMessage = "AD_NOT_READY"
			}, null)
			callback?.invoke(4)
			return
		}

		if (showing) {
			report(6, BaseAd.Companion.EventInfo().apply {
				errorCode = 9
				errorMessage = "AD_SHOWING_ALREADY"
			}, null)
			callback?.invoke(9)
			return
		}

		report(4, BaseAd.Companion.EventInfo().apply { errorCode = 0 }, null)

		// Set before the SDK call, so a second showAd fails with code 9 until onAdHidden or
		// onAdDisplayFailed resets it.
		showing = true
		callback?.invoke(10)
		interstitialAd?.showAd()
	}
}
