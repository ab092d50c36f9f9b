/*
 * Shows a full-screen splash while ads load and a progress bar fills. It starts two MaxAdLoader
 * loads and an open ad through AdManager with autoShow on. It also preloads a native ad into
 * AdCache.nativeAd, but only when none is cached; MainActivity later passes that ad to showNative.
 * A ValueAnimator moves ProgressBarView from startValue to sweepAngle, and ProgressTimer receives
 * the system animation scale through a shared FloatRef. SplashTimer runs for durationMillis.
 * onDestroy cancels both timers and the animator so none of them fires after the activity is gone.
 */
package com.dalvilio.garrysmod.modapk.ui.splash

import android.animation.ValueAnimator
import android.os.CountDownTimer
import android.provider.Settings
import android.view.KeyEvent
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import ad.AdCache
import ad.NativePreloadListener
import adloader.MaxAdLoader
import adloader.NativeRevenueListener
import adloader.OpenAdLoader
import adloader.RevenueListener
import adsdk.AdManager
import base.BaseActivity
import com.dalvilio.garrysmod.modapk.R
import com.dalvilio.garrysmod.modapk.widget.ProgressBarView
import app.ads.AdConfig
import app.core.EventReporter
import databinding.ActivitySplashBinding
import kotlin.jvm.internal.Ref
import progress.ProgressAnimatorListener
import progress.ProgressTimer
import splashad.FirstSplashAdListener
import splashad.OpenAdListener
import splashad.SecondSplashAdListener
import splashad.SplashProgressCallback
import splashad.SplashTimer
import app.util.Logger

class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    private var timer: CountDownTimer? = null
    private var progressTimer: CountDownTimer? = null
    /**
     * Total splash length in milliseconds. It is given both to progressView.duration and to
     * SplashTimer, so the bar and the timer span the same nominal 10 s.
     */
    private val durationMillis = 10000L

    override fun inflateBinding(): ActivitySplashBinding {
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        // The progress view is the only required child. A missing one throws with its resource
        // name.
        val progressView = ViewBindings.findChildViewById<ProgressBarView>(view, R.id.progress_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.progress_view)
            )
        return ActivitySplashBinding(view as ConstraintLayout, progressView)
    }

    override fun init() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        EventReporter.report("SplashPageView", null)


        // Both splash loaders are created here. The first loads with refreshAd false and the
        // second with true.
        MaxAdLoader(
            this,
            2,
            if (AdConfig.firstSplashUnitId().isBlank()) "YOUR_SPLASH_AD_UNIT_ID_1" else AdConfig.firstSplashUnitId(),
            FirstSplashAdListener()
        ).load(
            refreshAd = false
        )
        MaxAdLoader(
            this,
            3,
            if (AdConfig.secondSplashUnitId().isBlank()) "YOUR_SPLASH_AD_UNIT_ID_2" else AdConfig.secondSplashUnitId(),
            SecondSplashAdListener()
        ).load(
            refreshAd = true
        )


        OpenAdLoader(
            this,
            1,
            if (AdConfig.openUnitId().isBlank()) "ca-app-pub-0000000000000000/0000000000" else AdConfig.openUnitId(),
            OpenAdListener()
        ).let { req ->
            AdManager.getAd(req.ad).apply {
                load(this@SplashActivity, req.span)
                revenueListener = RevenueListener(req)
                autoShow = true
            }.run {
                loadAd()
            }
        }

        val pos = 5

        // When an ad is already cached, no new preload is made and MainActivity reuses the cached
        // one.
        if (AdCache.nativeAd == null) {
            val unitId = if (AdConfig.nativeUnitId().isBlank()) "YOUR_NATIVE_AD_UNIT_ID" else AdConfig.nativeUnitId()
            MaxAdLoader(
                this,
                pos,
                unitId,
                NativePreloadListener()
            ).let { req ->
                AdManager.getNativeAd(unitId).apply {
                    // The ad object is attached to the request before loading starts.
                    req.maxAd = this
                    loadNative(this@SplashActivity, pos)
                    revenueListener = NativeRevenueListener(req)
                }.run {
                    loadAd()
                }
                // The ad object is stored right after loadAd is called, not from a load callback.
                AdCache.nativeAd = req.maxAd
            }
        }

        // Set before the animator is configured, because its duration below is derived from this
        // value.
        vb.progressView.duration = durationMillis
        val progressView = vb.progressView
        val onProgress = SplashProgressCallback
        val start = progressView.startValue
        // sweepAngle is endValue minus startValue from ProgressBarView's attributes, so the
        // animation ends at the track's right end.
        val end = progressView.sweepAngle
        progressView.animator = ValueAnimator.ofFloat(start, end)
        Logger.log("SplashActivity", "valueAnimator start $start; end $end")
        // 系统动画缩放比例，计时器也会用到
        val scaleRef = Ref.FloatRef()
        val animator = progressView.animator
        if (animator != null) {
            var scale = 1f
            try {
                // Reads the developer-option animator scale. If the setting is unset or the read
                // throws, scale stays 1.
                scale = Settings.Global.getFloat(
                    progressView.context.contentResolver,
                    "animator_duration_scale",
                    1f
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            scaleRef.element = scale
            // A scale of 0 means system animations are off, so the animator is not started at all;
            // this also avoids dividing by zero. For example, with a scale of 0.5 the duration is
            // 10000 / 0.5 = 20000 ms, and Android's own scaling plays it back over about 10 real
            // seconds.
            if (scale != 0f) {
                animator.duration = (progressView.duration / scale).toLong()
                animator.interpolator = LinearInterpolator()
                animator.addUpdateListener(ProgressAnimatorListener(progressView, 0))
                animator.start()
            }
        }
        // The timer gets the same view, duration and scale as the animator, so both follow the
        // same timeline.
        progressTimer = ProgressTimer(progressView, onProgress, scaleRef, progressView.duration).start()

        // Kept, like progressTimer, so onDestroy can cancel it and it does not fire after the
        // activity is gone.
        timer =
            SplashTimer(
                this,
                durationMillis
            ).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the fields after cancelling makes a second onDestroy pass harmless.
        timer?.cancel()
        timer = null
        progressTimer?.cancel()
        progressTimer = null
        vb.progressView.animator?.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Only the down event of the back key skips super; every other key and action gets the
            // default handling.
            event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK -> {
                //禁用返回键
                false
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }
}
