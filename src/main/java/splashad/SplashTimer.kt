package splashad

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import com.dalvilio.garrysmod.modapk.ui.guide.GuideActivity

/** Leaves the splash for the guide when the time is up. */
class SplashTimer(private val activity: Activity, duration: Long) : CountDownTimer(duration, 1000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        activity.startActivity(Intent(activity, GuideActivity::class.java))
        activity.finish()
    }
}
