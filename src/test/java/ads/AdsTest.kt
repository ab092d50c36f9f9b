/*
 * Robolectric tests of the ad layer. They open the app's screens or bare activities, advance the
 * main looper by chosen times so ad loads, shows and closes run, then check AdManager's registry,
 * the shared showing flag, the views put into banner and ad frames, and saved images. Each step
 * code the logger receives is also kept in steps, so tests can count or match it.
 */
package ads

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.FrameLayout
import app.adkit.AdAdapter
import app.adkit.AdLogging
import app.adkit.AdLogging.Logger.LogParam
import app.adkit.AdManager
import app.ads2.BannerAd
import app.ads2.InterstitialAd
import app.install2.LifetimeValue
import app.interstitial.InterstitialAdapter
import app.list.adapter.EmptyAdapterListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.dalvilio.garrysmod.modapk.App
import com.dalvilio.garrysmod.modapk.R
import com.dalvilio.garrysmod.modapk.ui.list.DetailActivity
import com.dalvilio.garrysmod.modapk.ui.list.ListActivity
import com.dalvilio.garrysmod.modapk.ui.main.MainActivity
import com.dalvilio.garrysmod.modapk.ui.splash.SplashActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.analytics.FirebaseAnalytics
import ad.AdCache
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import app.ads.BaseAd as Ad

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each logged step as its code and parameters in arrival order; every test instance starts
     * with an empty list.
     */
    private val steps = mutableListOf<Pair<Int, LogParam?>>()
    private val native = "YOUR_NATIVE_AD_UNIT_ID"

    @Before
    fun setUp() {
        // AdManager and the showing flag are statics that outlive each test's App
        AdManager.ads.clear()
        AdCache.nativeAd = null
        Ad.isShowing = false
        // Wraps whatever logger is installed, so each step is recorded here and still passed on;
        // the Firebase event checks rely on that.
        val real = AdManager.logger
        AdManager.logger = object : AdLogging.Logger {
            override fun logEvent(step: Int, logParam: LogParam?, adInfo: Any?) {
                steps += step to logParam
                real.logEvent(step, logParam, adInfo)
            }
        }
    }

    /**
     * Runs main-looper work due within ms of simulated time; with 0, only what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup()
    private fun detail() = open(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra("position", 0))
    private fun plain() = open(Activity::class.java).get()
    private fun count(step: Int) = steps.count { it.first == step }
    private fun inters() = AdManager.ads.values.filterIsInstance<InterstitialAd>()

    /**
     * After the splash opens and 3 s pass, both splash banner units and the native unit are ready,
     * and the native ad is the same object that AdCache holds.
     */
    @Test
    fun splashRequestsBothSplashUnitsAndTheNativeUnitAndShowsTheAppOpenAd() {
        open(SplashActivity::class.java)
        idle(3_000) // the viewer closes the app open ad
        for (u in listOf("YOUR_SPLASH_AD_UNIT_ID_1", "YOUR_SPLASH_AD_UNIT_ID_2")) assertTrue(AdManager.get(u, BannerAd::class.java).isReady)
        assertTrue(AdManager.getNativeAd(native).isReady)
        assertSame(AdManager.getNativeAd(native), AdCache.nativeAd)
        // only the app open ad shows here: requested, shown, paid (AdMob value)
        assertEquals(listOf(4, 5, 8), steps.map { it.first }.filter { it > 3 })
        assertNotNull(steps.last().second!!.adValue)
        assertFalse(Ad.isShowing)
        assertFalse(AdManager.getAd("ca-app-pub-0000000000000000/0000000000").isReady) // used up
    }

    /**
     * The native ad loaded during the splash ends up in the main screen's ad frame and then
     * reports not ready; in the list, rows 2, 5 and 8 each hold a native view after being scrolled
     * to and given 100 ms.
     */
    @Test
    fun preloadedNativeShowsInMainAndEachListAdRowShowsOne() {
        open(SplashActivity::class.java)
        idle()
        val preloaded = AdCache.nativeAd!!
        assertTrue(open(MainActivity::class.java).get().vb.flAd.getChildAt(0) is MaxNativeAdView)
        assertFalse(preloaded.isReady)
        val rv = open(ListActivity::class.java).get().vb.rv
        for (pos in listOf(2, 5, 8)) {
            rv.scrollToPosition(pos)
            idle(100)
            val row = rv.findViewHolderForAdapterPosition(pos)!!.itemView
            assertTrue(row.findViewById<ViewGroup>(R.id.ad_container)!!.getChildAt(0) is MaxNativeAdView)
        }
    }

    /**
     * For the main, list and detail screens in turn, fl_banner holds a banner view after opening
     * and a different one after pause and resume; on the detail screen, the last one, 10 s more
     * puts yet another banner in place.
     */
    @Test
    fun bannersShowInEachScreenAreRequestedOnResumeAndReloadAfterDisplay() {
        var frame: FrameLayout? = null
        for (screen in listOf({ open(MainActivity::class.java) }, { open(ListActivity::class.java) }, { detail() })) {
            val c = screen()
            idle()
            val f = c.get().findViewById<FrameLayout>(R.id.fl_banner)!!
            frame = f
            val shown = f.getChildAt(0)
            assertTrue(shown is MaxAdView)
            c.pause().resume()
            idle()
            assertNotSame(shown, f.getChildAt(0))
        }
        val shown = frame!!.getChildAt(0)
        idle(10_000)
        assertTrue(frame.getChildAt(0) is MaxAdView)
        assertNotSame(shown, frame.getChildAt(0))
    }

    /**
     * Two loadAd calls before idling give one step-1 count, so the second is skipped. With no unit
     * id the load fails: the retry comes at 5,000 ms (still one count at 4,999), while retryDelay
     * has already doubled to 10 s, then to 20 s after the second failure. With a unit id set, the
     * third load 10 s later fills and retryDelay drops back to 5 s.
     */
    @Test
    fun bannerRetryDelayGrowsAndResetsOnSuccessAndASecondLoadIsSkipped() {
        val b = BannerAd().apply { init(plain(), null) } // no unit id: no fill
        b.loadAd()
        b.loadAd()
        idle()
        assertEquals(1, count(1))
        assertEquals(10_000L, b.retryDelay)
        idle(4_999)
        assertEquals(1, count(1))
        idle(1)
        assertEquals(2, count(1))
        assertEquals(20_000L, b.retryDelay)
        b.adUnitId = "unit"
        idle(10_000)
        assertEquals(3, count(1))
        assertTrue(b.isReady)
        assertEquals(5_000L, b.retryDelay)
    }

    /**
     * A load tried after activityRef is cleared must not block later loads: once init gives the ad
     * a live activity again, the next loadAd makes it ready, for a banner and an interstitial
     * alike.
     */
    @Test
    fun bannerAndInterstitialLoadAgainAfterALoadWithoutAnActivity() {
        for (ad in listOf(BannerAd(), InterstitialAd())) {
            ad.init(plain(), null)
            ad.adUnitId = "unit"
            ad.activityRef = null // its screen is gone
            ad.loadAd()
            ad.init(plain(), null)
            ad.loadAd()
            idle()
            assertTrue(ad.isReady)
        }
    }

    /**
     * With only the splash opened before, a return to the foreground creates no interstitial; once
     * the main screen is open it creates one and shows it, closed within 3 s. On the detail
     * screen, Download shows an interstitial, and the .jpg count in filesDir rises only after that
     * ad closes.
     */
    @Test
    fun interstitialOnForegroundReturnNotOverSplashAndBeforeADetailDownload() {
        open(SplashActivity::class.java)
        idle(3_100) // its app open ad came and went
        App.instance.onMoveToForeground()
        idle()
        assertTrue(inters().isEmpty())
        open(MainActivity::class.java)
        App.instance.onMoveToForeground()
        idle()
        assertTrue(Ad.isShowing)
        assertEquals(1, inters().size)
        idle(3_000)
        assertFalse(Ad.isShowing)

        val d = detail().get()
        fun saved() = app.filesDir.listFiles()!!.count { it.name.endsWith(".jpg") }
        val before = saved()
        d.vb.btnDownload.performClick()
        idle()
        assertTrue(Ad.isShowing)
        assertEquals(before, saved())
        idle(3_000)
        assertFalse(Ad.isShowing)
        assertEquals(before + 1, saved())
    }

    /**
     * The u ad is shown first and stays up through the next three calls: w with on false gives 8
     * although an ad is showing, the empty unit gives 4 before the showing check, and the loaded
     * ready unit gives 9. The 10 from u comes first and its 1 when it closes; the three refusals
     * are also logged as step 6 with the same codes.
     */
    @Test
    fun interstitialRefusalsReportTheirCodesInOrder() {
        val a = plain()
        val codes = mutableListOf<Int>()
        val l = object : AdAdapter.Callback<InterstitialAdapter>() {
            override fun onEvent(code: Int, ad: InterstitialAdapter) { codes += code }
        }
        fun show(unit: String, on: Boolean) = InterstitialAdapter(a, 1, unit, l).show(a, on).also { idle() }
        AdManager.get("ready", InterstitialAd::class.java).run { init(a, 1); loadAd() }
        show("u", true) // loads, then shows
        show("w", false) // off comes before not ready and showing
        show("", true) // not ready comes before showing
        show("ready", true)
        idle(3_000) // "u" closed
        assertEquals(listOf(10, 8, 4, 9, 1), codes)
        assertEquals(listOf(8, 4, 9), steps.filter { it.first == 6 }.map { it.second!!.code })
    }

    /**
     * Sets a Max price of 0.5 and AdMob micros of 1,250,000, then makes each of the eight steps
     * happen at least once through banner, interstitial and auto-shown getAd calls. The Firebase
     * events must include all eight ad names, the last paid step must carry 1.25, and total LTV
     * must grow by 0.5 + 1.25 = 1.75.
     */
    @Test
    fun everyStepReachesTheReporterAndRevenueReachesTheTracker() {
        MaxAd.price = 0.5
        AppOpenAd.priceMicros = 1_250_000
        val events = FirebaseAnalytics.getInstance(app).events.apply { clear() }
        val ltv = LifetimeValue.totalLTV
        val a = plain()
        val frame = FrameLayout(a).also { a.setContentView(it) }
        BannerAd().run {
            init(a, null)
            loadAd() // fails: 1, 3
            idle()
            adUnitId = "unit"
            idle(5_000) // retried: 1, 2
            showIn(frame, null, false) // 4, then displayed (5) and paid (8)
            idle()
            frame.getChildAt(0).performClick() // 7
        }
        InterstitialAdapter(a, 1, "u", EmptyAdapterListener()).show(a, false) // 6
        AdManager.getAd("ca-app-pub-1/1").run { init(a, 1); autoShow = true; loadAd() }
        idle()
        val names = listOf("adLoad", "adFill", "adLoadFailed", "adRequest", "adShow", "adShowFailed", "adClick", "adRevenue")
        assertEquals(names.toSet(), events.map { it.first }.filter { it.startsWith("ad") }.toSet())
        assertEquals(1.25, steps.last { it.first == 8 }.second!!.revenue!!, 1e-9) // micros to units
        assertEquals(ltv + 1.75f, LifetimeValue.totalLTV, 1e-4f)
        MaxAd.price = 0.0
        AppOpenAd.priceMicros = 0
    }
}
