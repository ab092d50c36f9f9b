package start

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.startup.InitializationProvider
import app.util.BackgroundExecutor
import org.robolectric.RuntimeEnvironment
import com.dalvilio.garrysmod.modapk.ui.splash.SplashActivity
import ltvserver.LtvServer
import org.json.JSONArray
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.util.concurrent.ThreadPoolExecutor

/**
 * The start: does only the host's part. It starts the LTV stand-in server and points the app at it
 * (ltv.base_url, ltv.secret_key); Robolectric creates App from the manifest; this starts the
 * androidx-startup provider as the system would, launches SplashActivity and lets the clock run,
 * opening each screen the app asks for and pausing, stopping (and, if finishing, destroying) the
 * screen it covers. At the end it prints what the LTV server received.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    companion object {
        private const val SECRET = "start-secret"
        private lateinit var server: LtvServer

        @BeforeClass @JvmStatic
        fun startLtvServer() {
            server = LtvServer(SECRET)
            System.setProperty("ltv.base_url", server.baseUrl)
            System.setProperty("ltv.secret_key", SECRET)
        }

        @AfterClass @JvmStatic
        fun stopLtvServer() {
            server.stop()
            System.clearProperty("ltv.base_url")
            System.clearProperty("ltv.secret_key")
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) = println("Screen opened: ${a.javaClass.simpleName}")
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        var shown: ActivityController<out Activity> = Robolectric.buildActivity(SplashActivity::class.java).setup()
        for (step in 1..3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            val next = shadowOf(app).nextStartedActivity ?: break
            shown.pause()
            val opened = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup()
            shown.stop()
            if (shown.get().isFinishing) shown.destroy()
            shown = opened
        }
        // the upload runs to its end: sent, answered and the answer handled
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline &&
            (server.received.isEmpty() || (BackgroundExecutor.get() as ThreadPoolExecutor).activeCount > 0)) Thread.sleep(25)
        val events = server.received.flatMap { form ->
            JSONArray(form["events"]).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("event") } }
        }
        // the app keeps the events for a retry unless the server answered success
        val success = server.received.isNotEmpty() && !File(app.filesDir, "pending_events").exists()
        println("LTV server received: $events; answered success (sign checked): $success")
    }
}
