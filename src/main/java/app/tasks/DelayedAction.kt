package app.tasks

import app.analytics.EventTracker
import app.analytics.FlushReason
import app.analytics.SessionEvent
import app.analytics.SessionState

// 1 (activity created): pick up the stored session if none is live; 3 (activity stopped): send the queued events.
class DelayedAction(private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            1 -> if (SessionState.sessionSink == null && SessionEvent.storedTimestamp != 0L) {
                SessionState.sessionSink = SessionEvent(false, 7).apply { timestamp = SessionEvent.storedTimestamp }
            }
            3 -> EventTracker.flush(FlushReason.EXPLICIT)
        }
    }
}
