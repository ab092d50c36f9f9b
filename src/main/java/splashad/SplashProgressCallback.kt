/*
 * Progress callback object that only logs each value it receives.
 */
package splashad

import app.util.Logger

object SplashProgressCallback : (Float) -> Unit {
    override fun invoke(progress: Float) {
        Logger.log("SplashActivity", "progress $progress")
    }
}
