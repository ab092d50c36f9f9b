// Stand-in for the AppLovin SDK core (com.applovin.sdk): SDK instances, initialization, and the
// main-thread helpers the other AppLovin/Google ad stand-ins share.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdk private constructor(val sdkKey: String) {
    var mediationProvider: String? = null

    fun initializeSdk(listener: SdkInitializationListener) {
        StandIn.main.post { listener.onSdkInitialized(AppLovinSdkConfiguration()) }
    }

    interface SdkInitializationListener {
        fun onSdkInitialized(config: AppLovinSdkConfiguration)
    }

    companion object {
        private val instances = HashMap<String, AppLovinSdk>()

        @JvmStatic
        fun getInstance(key: String, settings: AppLovinSdkSettings, context: Context) =
            instances.getOrPut(key) { AppLovinSdk(key) }
    }
}

class AppLovinSdkSettings(context: Context)

class AppLovinSdkConfiguration

/** Callbacks arrive on the main looper. The stand-in user closes a full-screen ad [VIEW_MS] after it appears. */
internal object StandIn {
    const val VIEW_MS = 3000L
    val main = Handler(Looper.getMainLooper())

    fun showFullScreen(displayed: () -> Unit, closed: () -> Unit) {
        main.post(displayed)
        main.postDelayed(closed, VIEW_MS)
    }
}
