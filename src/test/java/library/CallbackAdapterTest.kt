/*
 * Tests CallbackAdapter, which pairs a target object with an int and serves many kinds of
 * callback: committed keyboard content, cursor rows, tasks, a native component and several ad-SDK
 * hooks. Each test builds the adapter around a real or stub target and asserts the effect on that
 * target.
 */
package library

import android.content.ClipDescription
import android.database.MatrixCursor
import android.hardware.display.DisplayManager
import android.net.Uri
import android.view.Display
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import app.compat.CallbackAdapter
import app.crashlytics.NativeComponent
import app.crashlytics.NativeComponentProxy
import app.events.DroppedEvent.Reason.MESSAGE_TOO_OLD
import app.inputmethod.InputContent
import app.persistence.EventStore
import app.persistence.EventStore.Entry
import app.persistence.StoreTask
import app.sync.SyncGuard
import com.applovin.exoplayer2.i.c_2
import com.applovin.exoplayer2.i.k_2
import com.applovin.exoplayer2.m.m_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.db.DBManager
import net.pubnative.lite.sdk.rewarded.activity.HyBidRewardedActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    private val uri = Uri.parse("content://x/1")
    private val link = Uri.parse("https://x/1")

    private fun receiver(got: MutableList<ContentInfoCompat>) = View(RuntimeEnvironment.getApplication()).also {
        ViewCompat.setOnReceiveContentListener(it, arrayOf("image/*")) { _, c -> got += c; null }
    }

    @Test
    fun commitContentReachesReceiveListener() {
        val got = mutableListOf<ContentInfoCompat>()
        val info = InputContentInfo(uri, ClipDescription("d", arrayOf("image/png")), link)
        // Flag 1 asks for read permission on the URI. The call must succeed and reach the listener
        // as one payload with source 2, the input-method source, carrying the InputContentInfo in
        // its extras.
        assertTrue(CallbackAdapter(receiver(got), 0).commitContent(InputContent(InputContent.Platform(info)), 1, null))
        val c = got.single()
        assertEquals(uri, c.clip.getItemAt(0).uri)
        assertEquals(link, c.linkUri)
        assertEquals(2, c.source)
        assertTrue(c.extras!!.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
    }

    @Test
    fun commitContentFailedPermissionReturnsFalse() {
        val got = mutableListOf<ContentInfoCompat>()
        val impl = object : InputContent.Impl {
            // Because requestPermission throws, commitContent must return false and the listener
            // must get nothing.
            override fun requestPermission() = throw SecurityException()
            override fun getInputContentInfo() = null
            override fun getDescription() = ClipDescription("d", arrayOf("image/png"))
            override fun getContentUri() = uri
            override fun getLinkUri() = null
        }
        assertFalse(CallbackAdapter(receiver(got), 0).commitContent(InputContent(impl), 1, null))
        assertTrue(got.isEmpty())
    }

    @Test
    fun applyRecordsDroppedOrGroupsByKey() {
        val store = EventStore()
        val dropped = MatrixCursor(arrayOf("id", "src")).apply { addRow(arrayOf<Any>(1, "a")); addRow(arrayOf<Any>(2, "b")) }
        // With an EventStore target and 6, each row becomes a dropped record: the first column as
        // a Long id, MESSAGE_TOO_OLD, and the second column as the source.
        CallbackAdapter(store, 6).apply(dropped)
        assertEquals(listOf(Triple(1L, MESSAGE_TOO_OLD, "a"), Triple(2L, MESSAGE_TOO_OLD, "b")), store.dropped)

        val map = HashMap<Long, Set<Entry>>()
        val rows = MatrixCursor(arrayOf("k", "a", "b")).apply {
            addRow(arrayOf<Any>(1L, "a", "b")); addRow(arrayOf<Any>(1L, "c", "d")); addRow(arrayOf<Any>(2L, "e", "f"))
        }
        // With a map target and 0, rows are grouped by the first column, so the two key-1 rows
        // join one set of Entry pairs and key 2 gets its own set.
        CallbackAdapter(map, 0).apply(rows)
        assertEquals(mapOf(1L to setOf(Entry("a", "b"), Entry("c", "d")), 2L to setOf(Entry("e", "f"))), map)
    }

    @Test
    fun executeOnAvailableAndThen() {
        // As a SyncGuard.Work, execute runs the wrapped StoreTask and returns its value.
        assertEquals(42, (CallbackAdapter(StoreTask { 42 }, 0) as SyncGuard.Work).execute())

        val proxy = NativeComponentProxy()
        val component = object : NativeComponent {}
        CallbackAdapter(proxy, 0).onAvailable { component }
        assertSame(component, proxy.nativeComponent.get())

        val ok = TaskCompletionSource<Any>()
        // then copies the finished task into the completion source: a result becomes its result,
        // and an exception arrives as the same instance.
        CallbackAdapter(ok, 9).then(Tasks.forResult("r"))
        assertEquals("r", ok.task.result)
        val failed = TaskCompletionSource<Any>()
        val e = IllegalStateException()
        CallbackAdapter(failed, 9).then(Tasks.forException<Any>(e))
        assertSame(e, failed.task.exception)
    }

    @Test
    fun adSdkHooksReachTargets() {
        val activity = Robolectric.buildActivity(HyBidRewardedActivity::class.java).setup().get()
        // Each ad-SDK hook must reach its target: close finishes the activity, a database reset
        // empties the rows, and the advertising id and limit flag are stored.
        CallbackAdapter(activity, 0).onClose()
        assertTrue(activity.isFinishing)

        val db = DBManager().apply { rows += "r" }
        CallbackAdapter(db, 0).onDatabaseReset()
        assertTrue(db.rows.isEmpty())

        val device = DeviceInfo()
        CallbackAdapter(device, 0).onHyBidAdvertisingIdFinish("id", true)
        assertEquals("id" to true, device.advertisingId to device.limitTracking)

        val helper = m_2()
        val display = activity.getSystemService(DisplayManager::class.java)!!.getDisplay(Display.DEFAULT_DISPLAY)
        // The display and the released buffer must reach helper and decoder as the same instances.
        CallbackAdapter(helper, 0).onDefaultDisplayChanged(display)
        assertSame(display, helper.display)

        val decoder = c_2()
        val buffer = k_2()
        CallbackAdapter(decoder, 0).releaseOutputBuffer(buffer)
        assertSame(buffer, decoder.free.single())
    }
}
