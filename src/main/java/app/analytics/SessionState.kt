/*
 * Holds process-wide session state shared with the lifecycle tracker. It has a resumed-activity
 * counter, a single-threaded scheduled executor that runs queued tasks one at a time in submission
 * order, and a lock that guards pendingTask.
 */
package app.analytics

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object SessionState {
    @JvmField
    val initialized = AtomicBoolean(false)
    @JvmField
    val activeCount = AtomicInteger(0)
    @JvmField
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    @JvmField
    val lock = Any()

    @JvmField
    @Volatile
    var pendingTask: ScheduledFuture<*>? = null

    @JvmField
    @Volatile
    var sessionListener: SessionInfo? = null

    @JvmField
    @Volatile
    var sessionSink: SessionEvent? = null
}
