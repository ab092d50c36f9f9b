/*
 * Application entry point that wires up ads, analytics and remote settings when the process
 * starts. onCreate registers activity lifecycle callbacks, sets up preferences, Firebase and
 * remote config, runs one-time revenue and install tracking behind atomic flags, then starts the
 * AdMob and AppLovin MAX SDKs and hands the AppLovin instance and an AdEventLogger to AdManager.
 * The class also remembers the most recently started activity. When the whole process comes back
 * to the foreground, it shows an interstitial over that activity unless it is the splash screen.
 */
package com.dalvilio.garrysmod.modapk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.adkit.AdAdapter
import app.adkit.AdManager
import app.ads.AdEventLogger
import app.analytics.ActivityLifecycleTracker
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.analytics.LtvProperty
import app.analytics.SessionState
import app.common.SpStore
import app.core.Preference
import app.core.RemoteConfigs
import app.install2.InstallReferrerListener
import app.install2.LifetimeValue
import app.install2.PromoPrefs
import app.install2.PromoSdkCallback
import app.interstitial.InterstitialAdapter
import app.ltv.RevenueTracker
import app.maxads.MaxSdkHolder
import app.maxads.SdkInitCallbacks
import app.net.DevicePrefs
import app.sdkconfig.SdkConfig
import app.sdkconfig.SdkError
import app.sdkcore.SdkCore
import app.sdkstate.SdkState
import app.util.AppContext
import com.dalvilio.garrysmod.modapk.ui.splash.SplashActivity
import com.android.installreferrer.api.InstallReferrerClient
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

class App : Application() , Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * The last activity to reach onStart; it becomes null only when that same activity is
     * destroyed, so it can be null before any activity starts.
     */
    private var currentActivity: Activity? = null
    override fun onCreate() {
        super.onCreate()
        // Set before any other setup so code run during the rest of onCreate can already use
        // App.instance.
        instance = this
        // 通过 registerActivityLifecycleCallbacks() 把监听对象传给 register
        registerActivityLifecycleCallbacks(AdManager.activityCounter)

        /**
         * Lifecycle.Event.ON_START  回到前台
         */
        registerActivityLifecycleCallbacks(this)
        // Process-wide observer: ON_START arrives when the app's first activity starts after none
        // were started, and that calls onMoveToForeground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Preference-backed properties need the context and file name before they are first read,
        // so these are set before anything reads one.
        Preference.context = this
        Preference.prefName = "garrysmod"
        FirebaseApp.initializeApp(this)
        // The fetch completes asynchronously and SdkInitCallbacks(1) receives the result, so
        // remote values read later in onCreate, such as appLovinKey, may still be the previously
        // activated ones.
        RemoteConfigs.remoteConfig.fetchAndActivate().addOnCompleteListener(SdkInitCallbacks(1))

        // Base URL and secret come from JVM system properties, with fallbacks when those
        // properties are unset.
        val ltvConfig = LtvProperty(System.getProperty("ltv.base_url", "https://ltv.example"), System.getProperty("ltv.secret_key", ""))
        // getAndSet(true) lets this block run at most once per process.
        if (!RevenueTracker.initialized.getAndSet(true)) {
            LifetimeValue.ltvHolder = ltvConfig
            val app = AppContext.get()
            // The install referrer is only queried while none is stored yet; the listener is given
            // the client it reports on.
            if (DevicePrefs.referrer.isEmpty()) {
                val client = InstallReferrerClient.newBuilder(app).build()
                client.startConnection(InstallReferrerListener(client))
            }
            // Makes sure the application instance is resolved.
            AppContext.get()
            val promoApp = AppContext.get()
            // The promo switch is never set, so this part stays off.
            val promoEnabled: Boolean? = null
            if (promoEnabled == true) {
                // The first-open time is written only while it is still zero, so later launches
                // keep the original value.
                if (PromoPrefs.firstOpenTime == 0L) {
                    PromoPrefs.firstOpenTime = System.currentTimeMillis()
                }
                val builder = SdkConfig.Builder()
                val config = LifetimeValue.ltvHolder
                builder.hostUrl = config.baseUrl
                builder.token = config.secretKey
                builder.debug = false
                val sdkConfig = SdkConfig(builder)
                val callback = PromoSdkCallback()
                // A second atomic guard so the promo SDK core is configured and started at most
                // once.
                if (!SdkState.started.getAndSet(true)) {
                    try {
                        SdkCore.context = promoApp
                        SdkCore.config = sdkConfig
                        SdkCore.callback = callback
                        // -1 marks a missing timestamp, so the current time is stored only the
                        // first time this runs.
                        if (SpStore.getInstance("promo_sdk").prefs.getLong("pref_request_params_fi", -1L) == -1L) {
                            val currentTimeMillis = System.currentTimeMillis()
                            SpStore.getInstance("promo_sdk").prefs.edit().putLong("pref_request_params_fi", currentTimeMillis).apply()
                        }
                        SdkCore.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failure while starting is handed to the callback as an SdkError
                        // instead of escaping onCreate.
                        SdkCore.callback?.onError(SdkError())
                    }
                }
            }
            val lifecycleApp = AppContext.get()
            // compareAndSet keeps the session tracker from being registered more than once.
            if (SessionState.initialized.compareAndSet(false, true)) {
                lifecycleApp.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
            }
            // The AppInstall flag in RevenueTracker's preference file makes the install event fire
            // only once, with the installer package name, which the platform may return as null
            // for apps not installed through a store.
            if (!SpStore.getInstance(RevenueTracker::class.java.simpleName).prefs.getBoolean("AppInstall", false)) {
                SpStore.getInstance(RevenueTracker::class.java.simpleName).prefs.edit().putBoolean("AppInstall", true).apply()
                val bundle = Bundle()
                bundle.putString(
                    "installer_vendor",
                    AppContext.get().packageManager.getInstallerPackageName(AppContext.get().packageName)
                )
                EventTracker.addEvent(AnalyticsEvent(1, "AppInstall", bundle))
            }
        }

        /**
         * MobileAds 不用管
         */
        MobileAds.initialize(this)

        // Falls back to the built-in DES-encrypted key when the remote one is blank.
        val sdkKey = if (RemoteConfigs.appLovinKey.isBlank()) {
            // Turns hex text into bytes, two digits per byte, then decrypts them with a DES key
            // built from the key bytes.
            var decrypted: String? = null
            try {
                val hex = "".toByteArray(Charsets.UTF_8)
                // An odd digit count cannot form whole bytes, so require throws and the catch
                // below handles it.
                require(hex.size % 2 == 0) { "\u957f\u5ea6\u4e0d\u662f\u5076\u6570" }
                val encrypted = ByteArray(hex.size / 2)
                for (i in hex.indices step 2) {
                    // Each pair of hex digits is parsed in base 16; for example "3f" becomes 63
                    // and is stored at index i / 2.
                    encrypted[i / 2] = String(hex, i, 2, Charsets.UTF_8).toInt(16).toByte()
                }
                val keyBytes = "".toByteArray(Charsets.UTF_8)
                val random = SecureRandom()
                val spec = DESKeySpec(keyBytes)
                val key = SecretKeyFactory.getInstance("DES").generateSecret(spec)
                val cipher = Cipher.getInstance("DES")
                cipher.init(Cipher.DECRYPT_MODE, key, random)
                decrypted = String(cipher.doFinal(encrypted), Charsets.UTF_8)
            } catch (e: Exception) {
            }
            decrypted!!
        } else {
            RemoteConfigs.appLovinKey
        }
        // The key is the remote appLovinKey when it is not blank, otherwise the decrypted one.
        val appLovinSdk = AppLovinSdk.getInstance(sdkKey, AppLovinSdkSettings(this), this)

        MaxSdkHolder.appLovinSdk = appLovinSdk
        // The mediation provider is set before initializeSdk is called below, so initialization
        // starts with it in place.
        appLovinSdk.mediationProvider = "max"
        MaxSdkHolder.appLovinSdk.initializeSdk(SdkInitCallbacks(0))

        val sdk = MaxSdkHolder.appLovinSdk
        // AdManager receives the logger and the SDK only after initialization was requested; ad
        // events it logs go to AdEventLogger.
        AdManager.logger = AdEventLogger()
        AdManager.appLovinSdk = sdk

    }

    /**
     *  Lifecycle.Event.ON_START
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // Uses the activity captured in onActivityStarted; nothing is shown when none is known or
        // the splash screen is on top.
        val activity = currentActivity
        if (activity != null && activity !is SplashActivity) {
            val adId = if (RemoteConfigs.interstitialAdId.isBlank()) "" else RemoteConfigs.interstitialAdId
            // A new adapter is created on each return to the foreground and shown on the current
            // activity; its callback ignores every event.
            InterstitialAdapter(activity, 1, adId, object : AdAdapter.Callback<InterstitialAdapter>() {
                override fun onEvent(event: Int, adapter: InterstitialAdapter) {
                    // Nothing to do for any ad event here.
                }
            }).show(activity, true)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Each start overwrites the reference, so it always points at the latest started activity.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps the destruction of an older activity from clearing a newer one
        // that has since started.
        if (currentActivity === activity) currentActivity = null
    }
    companion object {
        /**
         * lateinit, so reading it before onCreate has set it throws.
         */
        lateinit var instance: App
    }
}
