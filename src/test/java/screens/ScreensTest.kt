/*
 * Drives the app's screens on Robolectric from splash through guide and main to list and detail. A
 * paused Choreographer makes frames and timers follow the fake clock. Each screen is reached by
 * the real hand-off: the helpers idle the clock, take the last started intent and build its
 * activity. A MediaScannerConnection shadow records scans so the download test can check the saved
 * image.
 */
package screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.dalvilio.garrysmod.modapk.R
import com.dalvilio.garrysmod.modapk.ui.guide.GuideActivity
import com.dalvilio.garrysmod.modapk.ui.list.DetailActivity
import com.dalvilio.garrysmod.modapk.ui.list.ListActivity
import com.dalvilio.garrysmod.modapk.ui.main.MainActivity
import com.dalvilio.garrysmod.modapk.ui.splash.SplashActivity
import databinding.ItemDownloadBinding
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The media scanner service: scans the file, answers on its own thread. */
@Implements(MediaScannerConnection::class)
class ScannerShadow {
    companion object {
        val scanned = mutableListOf<String>()

        @JvmStatic
        @Implementation
        fun scanFile(c: Context, paths: Array<String>, types: Array<String>?, cb: MediaScannerConnection.OnScanCompletedListener?) {
            scanned += paths
            // The callback runs on a separate thread with the first path and its file URI, and
            // join makes it finish before scanFile returns.
            Thread { cb?.onScanCompleted(paths[0], Uri.fromFile(File(paths[0]))) }.apply { start(); join() }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        ShadowChoreographer.setPaused(true) // frames follow the clock, as on a device
        // Registers the androidx.startup provider under its standard authority so the app's
        // startup initializers run as they would at a real launch.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /** Lets the clock run in frame steps (the paused Choreographer draws one frame per step). */
    private fun idle(ms: Long) {
        // Example: ms = 100 gives six 16 ms steps and then a last step of 4 ms.
        for (t in 0 until ms step 16) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(minOf(16, ms - t)))
    }

    /** Opens the screen the app asked for last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> opened(): T {
        // nextStartedActivity takes the intent off the queue, so each started screen is opened
        // only once.
        val i = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<T>, i).setup().get()
            .also { idle(100) }
    }

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    /**
     * 10100 ms is the total that checkSplash waits before the splash starts the guide.
     */
    private fun toGuide(): GuideActivity = splash().let { idle(10_100); opened() }
    private fun toMain(): MainActivity = toGuide().let { it.vb.tvSkip.performClick(); opened() }
    private fun toList(): ListActivity = toMain().let { it.vb.btnStart.performClick(); opened() }
    /**
     * Scrolling and then idling lays the row out; the !! fails if that position has no bound view
     * holder.
     */
    private fun row(rv: RecyclerView, pos: Int): View {
        rv.scrollToPosition(pos)
        idle(100)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }
    private fun text(v: View, id: Int) = v.requireViewById<TextView>(id).text.toString()

    private fun checkSplash(s: SplashActivity) {
        val bar = s.vb.progressView
        idle(5000)
        // After 5000 ms, progress must sit midway between startValue and sweepAngle, within 5% of
        // sweepAngle. With 0 and 360 that is 180 ± 18.
        assertEquals((bar.startValue + bar.sweepAngle) / 2, bar.progress, bar.sweepAngle / 20)
        s.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        s.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // A back press neither finishes the splash nor opens another screen.
        assertFalse(s.isFinishing)
        assertNull(shadowOf(app).peekNextStartedActivity())
        idle(5100)
        assertEquals(bar.sweepAngle, bar.progress, 0.5f)
        assertTrue(s.isFinishing)
        assertEquals(GuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashFillsBarIgnoresBackThenOpensGuide() = checkSplash(splash())

    @Test
    fun splashBarMovesByTimerWhenAnimationsAreOff() {
        // Scale 0 turns animations off, and the same checks must hold on the timer path.
        Settings.Global.putFloat(app.contentResolver, "animator_duration_scale", 0f)
        checkSplash(splash())
    }

    @Test
    fun guidePagesDotsNextAndSkip() {
        val g = toGuide()
        val dots = g.vb.run { listOf(ivDot1, ivDot2, ivDot3) }
        assertEquals(3, g.vb.rvBanner.adapter!!.itemCount)
        // Each page shows its index and selects only its own dot. Next plus 2000 ms reaches the
        // following page, and the third Next opens main.
        for (page in 0..2) {
            assertEquals(page, g.pageIndex)
            assertEquals(List(3) { it == page }, dots.map { it.isSelected })
            g.vb.tvNext.performClick()
            idle(2000)
        }
        assertTrue(g.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // On a fresh guide, Skip opens main at once.
        val g2 = toGuide()
        g2.vb.tvSkip.performClick()
        assertTrue(g2.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainListsFiveAppsOpensStoreAndStartsList() {
        val m = toMain()
        assertEquals(5, m.vb.rvInstall.adapter!!.itemCount)
        val r = row(m.vb.rvInstall, 4)
        assertEquals("scp 096 mod for garry's mod", text(r, R.id.tv_title))
        r.performClick()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.garrysscpmod.modforgarry0scp", store.dataString)
        m.vb.btnStart.performClick()
        assertEquals(ListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun listShowsSevenPacksWithAdRowsAndOpensDetail() {
        val l = toList()
        val rv = l.vb.rv
        // Ten rows: positions 2, 5 and 8 (pos % 3 == 2) are ad rows, and the other seven show
        // packs 1 to 7 in order.
        assertEquals(10, rv.adapter!!.itemCount)
        var pack = 0
        for (pos in 0 until 10) {
            val r = row(rv, pos)
            val ad = pos % 3 == 2
            assertEquals(ad, r.requireViewById<View>(R.id.ad_container).visibility == View.VISIBLE)
            if (!ad) {
                assertEquals("Mod pack ${++pack}", text(r, R.id.title))
                assertTrue(text(r, R.id.likes).removeSuffix(" likes").toInt() in 2000..2999)
                assertTrue(text(r, R.id.comments).removeSuffix(" comments").toInt() in 3000..3999)
            }
        }
        row(rv, 4).performClick()
        val d = opened<DetailActivity>()
        // Row 4 follows one ad row, so its pack position is 4 - 1 = 3, shown as Mod pack 4.
        assertEquals(3, d.intent.getIntExtra("position", -1))
        assertEquals("Mod pack 4", d.vb.tvTitle.text.toString())
        assertNotNull(d.vb.ivIcon.drawable)
        assertFalse(d.isFinishing)
        row(rv, 5).performClick() // an ad row has no pack: its detail closes
        val closed = shadowOf(app).nextStartedActivity
        // The ad row's intent carries position -1.
        assertEquals(-1, closed.getIntExtra("position", 0))
        assertTrue(Robolectric.buildActivity(DetailActivity::class.java, closed).setup().get().isFinishing)
    }

    @Test
    @Config(shadows = [ScannerShadow::class])
    fun detailDownloadGoesThroughAdThenSavesCopiesScansAndTells() {
        // Saving to Pictures needs external storage in the mounted state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val l = toList()
        row(l.vb.rv, 0).performClick()
        val d = opened<DetailActivity>()
        d.vb.btnDownload.performClick()
        // The 5000 ms let the ad step pass before the save. The file then sits under
        // Pictures/<package> with a name of digits plus .jpg.
        idle(5000)
        val out = File(d.outputPath)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        assertEquals(File(pictures, app.packageName), out.parentFile)
        assertTrue(out.name.matches(Regex("\\d+\\.jpg")) && out.length() > 0)
        // A .jpg copy of the same size must also be in filesDir, and the saved path must be
        // scanned once.
        assertTrue(app.filesDir.listFiles()!!.any { it.name.endsWith(".jpg") && it.length() == out.length() })
        assertEquals(listOf(d.outputPath), ScannerShadow.scanned)
        idle(100)
        assertEquals("Image saved to Pictures", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun progressBarStyleableIndexesAreStartAndEnd() {
        // Pins the attribute order in the ProgressBarView styleable: index 2 is pbvStart and index
        // 3 is pbvEnd.
        assertEquals(R.attr.pbvStart, R.styleable.ProgressBarView[2])
        assertEquals(R.attr.pbvEnd, R.styleable.ProgressBarView[3])
    }

    @Test
    fun missingViewIsNamed() {
        val page = LayoutInflater.from(app).inflate(R.layout.item_guide, null)
        // Binding a guide page as a download item has no ad_container to find, so it throws an NPE
        // that names the view by its full resource name.
        val e = assertThrows(NullPointerException::class.java) { ItemDownloadBinding.bind(page) }
        assertEquals("Missing required view with ID: ${app.packageName}:id/ad_container", e.message)
    }
}
