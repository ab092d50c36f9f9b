/*
 * Serves as both the AppLovin init listener and a Task completion listener; either way it only
 * logs the SDK init or the fetch result.
 */
package app.maxads

import app.util.Logger
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** 0: AppLovin SDK initialized; 1: remote config fetched and activated. */
class SdkInitCallbacks(private val index: Int) : AppLovinSdk.SdkInitializationListener, OnCompleteListener<Boolean> {
    override fun onSdkInitialized(config: AppLovinSdkConfiguration) {
        Logger.log("AppLovinSdk", "initialized ($index)")
    }

    override fun onComplete(task: Task<Boolean>) {
        // Reading task.result on a failed task throws, so a failure logs the exception instead.
        Logger.log("RemoteConfig", "fetchAndActivate ($index): " + if (task.isSuccessful) task.result else task.exception)
    }
}
