/*
 * Tests two compat helpers: ActivityTask in mode 0 recreates its activity, and NotificationAction
 * keeps a resource icon and caps its title.
 */
package library

import android.app.Activity
import android.os.Looper
import app.compat.ActivityTask
import app.compat.NotificationAction
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompatTest {
    @Test
    fun activityTaskMode0RecreatesActivity() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val first = controller.get()
        ActivityTask(first, 0).run()
        // Idling the main looper lets any work posted by run() finish before the old and new
        // instances are compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(first, controller.get())
        assertTrue(first.isDestroyed)
    }

    @Test
    fun notificationActionKeepsResIconAndLimitsTitle() {
        val action = NotificationAction(android.R.drawable.ic_delete, "x".repeat(6000), null)
        assertEquals(android.R.drawable.ic_delete, action.iconResId)
        // A 6000-character title comes back cut to 5120 characters, and icon resource 0 yields no
        // icon.
        assertEquals(5120, action.title.length)
        assertNull(NotificationAction(0, "t", null).icon)
    }
}
