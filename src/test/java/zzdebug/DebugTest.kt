package zzdebug

import android.animation.ValueAnimator
import android.os.Looper.getMainLooper
import android.provider.Settings
import androidx.startup.InitializationProvider
import com.dalvilio.garrysmod.modapk.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DebugTest {
    @Test
    fun t() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        println("scale setting " + Settings.Global.getFloat(app.contentResolver, "animator_duration_scale", 1f) + " vscale " + ValueAnimator.getDurationScale())
        val va = ValueAnimator.ofFloat(0f, 1f).setDuration(10000); va.start()
        println("plain va running ${va.isRunning} frac ${va.animatedFraction} uptime ${android.os.SystemClock.uptimeMillis()} anim ${android.view.animation.AnimationUtils.currentAnimationTimeMillis()}")
        for (k in 1..5) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); println("plain after ${k*20}ms frac ${va.animatedFraction} ft ${android.view.Choreographer.getInstance().frameTime} up ${android.os.SystemClock.uptimeMillis()} ${android.view.animation.AnimationUtils.currentAnimationTimeMillis()}") }
        val c = Robolectric.buildActivity(SplashActivity::class.java).create()
        println("after create vscale ${ValueAnimator.getDurationScale()} p ${c.get().vb.progressView.progress} running ${c.get().vb.progressView.animator!!.isRunning}")
        val s = c.start().resume().visible().get()
        val a = s.vb.progressView.animator!!
        println("dur ${a.duration} running ${a.isRunning} p ${s.vb.progressView.progress}")
        for (i in 1..10) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000)); println("t$i p ${s.vb.progressView.progress} frac ${a.animatedFraction} running ${a.isRunning}") }
    }
}
