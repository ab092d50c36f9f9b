/*
 * Robolectric tests of event tracking against a local LtvServer. Queued events leave as one signed
 * form post when flushed; a failed post keeps them in pending_events, and the next flush sends
 * them with the new ones. Other tests cover the did and nt fields, session start, end and restore
 * across activity lifecycles, Firebase event names, revenue, and which bundle values an event
 * keeps.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import app.ads.AdEventLogger
import app.analytics.ActivityLifecycleTracker
import app.analytics.AnalyticsEvent
import app.analytics.EventBatch
import app.analytics.EventTracker
import app.analytics.LtvProperty
import app.analytics.SessionEvent
import app.analytics.SessionState
import app.install2.LifetimeValue
import app.ltv.RevenueTracker
import app.net.DevicePrefs
import app.net.LegacyDeviceId
import app.tasks.DelayedAction
import app.util.BackgroundExecutor
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import ltvserver.LtvServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.ServerSocket
import java.security.MessageDigest
import java.util.TreeMap
import java.util.concurrent.ThreadPoolExecutor

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = LtvServer("key")
    /**
     * EventStore's file of unsent events: save rewrites it with the old and new events, load reads
     * and then deletes it, so it exists only while events wait.
     */
    private val stored get() = File(app.filesDir, "pending_events")

    @Before
    fun setUp() {
        // statics outlive each test's App: the tracker is registered and the LTV holder set only once per JVM
        val f = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }
        if ((f.get(app) as List<*>).none { it is ActivityLifecycleTracker }) app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        // Each test starts posting to the local server with the right key; some tests swap this
        // holder to make posts fail.
        LifetimeValue.ltvHolder = LtvProperty(server.baseUrl, "key")
        drain()
        // An empty batch and no live session, so events and sessions from earlier tests don't show
        // up in this one.
        EventTracker.pending = EventBatch()
        SessionState.sessionListener = null
        SessionState.sessionSink = null
        network(ConnectivityManager.TYPE_WIFI, 0)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Submits an empty task to each of the two executors and blocks until it has run; tests call
     * it before reading tracker or session state.
     */
    private fun drain() {
        SessionState.executor.submit {}.get()
        EventTracker.executor.submit {}.get()
    }

    /**
     * Makes the shadow connectivity service report a connected network of this type and subtype.
     */
    private fun network(type: Int, subtype: Int) = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED))

    private fun event(name: String) = AnalyticsEvent(1, name, Bundle()).also { EventTracker.addEvent(it) }

    /**
     * DelayedAction mode 3 calls EventTracker.flush with EXPLICIT; this runs it on the tracker's
     * executor and waits.
     */
    private fun flush() = EventTracker.executor.submit(DelayedAction(3)).get()

    /**
     * Polls up to 200 times, 25 ms apart, about 5 s in all, then fails the test.
     */
    private fun await(what: () -> Boolean) {
        repeat(200) { if (what()) return; Thread.sleep(25) }
        fail("timed out")
    }

    // the upload has run to its end: sent, answered and the answer handled
    private fun answered(forms: Int): Map<String, String> {
        // Waits for at least forms posts and no active thread in the background pool, then returns
        // the forms-th post.
        await { server.received.size >= forms && (BackgroundExecutor.get() as ThreadPoolExecutor).activeCount == 0 }
        return server.received[forms - 1]
    }

    /**
     * Drains first, then copies the names while holding the batch's monitor.
     */
    private fun pendingNames(): List<String> {
        drain()
        return synchronized(EventTracker.pending) { EventTracker.pending.events.map { it.name } }
    }

    /**
     * An event queued before an activity stops reaches the server inside the events field of one
     * post, with app, os, nt wifi and an empty promo_source; sign must match the MD5 hex worked
     * out below, and nothing is left stored.
     */
    @Test
    fun queuedEventsGoOutAsOneSignedPostWhenAnActivityStops() {
        val e = event("LevelDone")
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        drain()
        val form = answered(1)
        assertTrue(form["events"]!!.contains(e.eventId))
        assertEquals(app.packageName, form["app"])
        assertEquals("android", form["os"])
        assertEquals("wifi", form["nt"])
        assertEquals("", form["promo_source"])
        // sign = MD5 of the sorted raw query plus the secret key
        val query = TreeMap(form - "sign").entries.joinToString("&") { "${it.key}=${it.value}" }
        val md5 = MessageDigest.getInstance("MD5").digest((query + "key").toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(md5, form["sign"])
        assertFalse(stored.exists())
    }

    /**
     * Each of the three failing flushes must leave events stored, and only the wrong-key post
     * reaches the server, so the right-key flush of D is the second form and carries A, B, C and
     * D, after which the file is gone.
     */
    @Test
    fun failedUploadsAreStoredAndSentWithTheNextFlush() {
        // the server answers false to a wrong sign
        LifetimeValue.ltvHolder = LtvProperty(server.baseUrl, "wrong")
        val a = event("A")
        flush()
        answered(1)
        await { stored.exists() }
        // network error: nothing listens
        val port = ServerSocket(0).use { it.localPort }
        LifetimeValue.ltvHolder = LtvProperty("http://127.0.0.1:$port", "key")
        val b = event("B")
        flush()
        await { stored.exists() }
        // unknown host: stored without sending
        LifetimeValue.ltvHolder = LtvProperty("http://ltv.invalid", "key")
        val c = event("C")
        flush()
        assertTrue(stored.exists())

        LifetimeValue.ltvHolder = LtvProperty(server.baseUrl, "key")
        val d = event("D")
        flush()
        val events = answered(2)["events"]!!
        listOf(a, b, c, d).forEach { assertTrue(events.contains(it.eventId)) }
        assertFalse(stored.exists())
    }

    /**
     * Three posts check did and nt: the first sends the legacy id over wifi, the second the stored
     * id over a mobile connection named 4g, and with no active network the third sends a new
     * 36-character id, not the legacy one, that also becomes the stored id, with nt none.
     */
    @Test
    fun deviceIdOrderAndNetworkNames() {
        DevicePrefs.deviceId = "00000000-0000-0000-0000-000000000000"
        LegacyDeviceId.value = "legacy-id"
        event("1"); flush()
        assertEquals("legacy-id", answered(1)["did"])
        assertEquals("wifi", server.received[0]["nt"])

        DevicePrefs.deviceId = "stored-id"
        network(ConnectivityManager.TYPE_MOBILE, 13)
        event("2"); flush()
        assertEquals("stored-id", answered(2)["did"])
        assertEquals("4g", server.received[1]["nt"])

        DevicePrefs.deviceId = ""
        LegacyDeviceId.value = "00000000-0000-0000-0000-000000000000"
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        event("3"); flush()
        val did = answered(3)["did"]!!
        assertTrue(did.length == 36 && did != LegacyDeviceId.value && did == DevicePrefs.deviceId)
        assertEquals("none", server.received[2]["nt"])
    }

    /**
     * Resuming queues SessionStart and sets the listener's screen to the activity's class name and
     * its title; pausing clears Adjust's resume time. With the paused sink's timestamp moved back
     * 61 s, the next resume queues SessionEnd and a new SessionStart, marked restarted, with a new
     * sink.
     */
    @Test
    fun resumesStartRenewAndRestoreSessions() {
        val first = Robolectric.buildActivity(Activity::class.java).create()
        first.get().title = "Shop"
        first.start().resume()
        drain()
        assertEquals(listOf("SessionStart"), pendingNames())
        assertEquals("Activity", SessionState.sessionListener!!.screen)
        assertEquals("Shop", SessionState.sessionListener!!.title)
        assertTrue(Adjust.resumedAt != 0L)

        first.pause()
        drain()
        assertEquals(0L, Adjust.resumedAt)
        val sink = SessionState.sessionSink!!
        sink.timestamp -= 61_000
        first.resume()
        assertEquals(listOf("SessionStart", "SessionEnd", "SessionStart"), pendingNames())
        assertTrue(SessionState.sessionSink!!.restarted)
        assertNotSame(sink, SessionState.sessionSink)

        // a new start picks up the stored session on create
        SessionState.sessionSink = null
        Robolectric.buildActivity(Activity::class.java).create()
        drain()
        // DelayedAction mode 1 builds the sink from SessionEvent.storedTimestamp when none is
        // live.
        assertEquals(SessionEvent.storedTimestamp, SessionState.sessionSink!!.timestamp)
    }

    /**
     * Step 7 sent through AdEventLogger arrives in Firebase Analytics as adClick.
     */
    @Test
    fun namedEventsReachFirebaseAnalytics() {
        AdEventLogger().logEvent(7, null, null)
        assertEquals("adClick", FirebaseAnalytics.getInstance(app).events.last().first)
    }

    /**
     * Revenue of 0.25 USD raises total LTV by 0.25 and queues one AdRevenue event holding that
     * revenue and currency.
     */
    @Test
    fun revenueAddsToLifetimeValueAndIsRecorded() {
        val before = LifetimeValue.totalLTV
        RevenueTracker.trackRevenue(type = "admob_sdk", revenue = 0.25, currencyCode = "USD", precision = 1, extra = null)
        assertEquals(before + 0.25f, LifetimeValue.totalLTV, 0.0001f)
        drain()
        val e = EventTracker.pending.events.single { it.name == "AdRevenue" }
        assertEquals(0.25, e.data["revenue"])
        assertEquals("USD", e.data["currency"])
    }

    /**
     * Of ten bundle values only the string, int, boolean, double and the non-empty string array
     * stay; the empty array, nested bundle, null string, int array and parcelable array are
     * dropped.
     */
    @Test
    fun eventDataKeepsPlainValuesAndTheirArraysOnly() {
        val data = Bundle().apply {
            putString("s", "x"); putInt("i", 1); putBoolean("b", true); putDouble("d", 0.5)
            putStringArray("arr", arrayOf("a")); putStringArray("empty", arrayOf())
            putBundle("bundle", Bundle()); putString("nil", null); putIntArray("ints", intArrayOf(1))
            putParcelableArray("parcels", arrayOf(Bundle()))
        }
        assertEquals(setOf("s", "i", "b", "d", "arr"), AnalyticsEvent(1, "x", data).data.keys)
    }
}
