/*
 * Queues a category 2 SessionStart or SessionEnd event whose bundle holds the session id and the
 * SessionInfo's screen, title and uri; SessionStart also carries the event's restarted flag.
 */
package app.tracking

import android.os.Bundle
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.analytics.SessionEvent
import app.analytics.SessionInfo
import java.util.UUID

// Session start/end go into the LTV event queue (category 2).
object AnalyticsTracker {
    @JvmStatic
    fun startSession(event: SessionEvent, info: SessionInfo) {
        // A new random id per start, set before the bundle is built, so this SessionStart and each
        // later SessionEnd carry it until the next start.
        EventTracker.sessionId = UUID.randomUUID()
        EventTracker.addEvent(AnalyticsEvent(2, "SessionStart", bundle(info).apply { putBoolean("restarted", event.restarted) }))
    }

    @JvmStatic
    fun endSession(event: SessionEvent, info: SessionInfo) {
        EventTracker.addEvent(AnalyticsEvent(2, "SessionEnd", bundle(info)))
    }

    private fun bundle(info: SessionInfo) = Bundle().apply {
        putString("session_id", EventTracker.sessionId.toString())
        putString("screen", info.screen)
        putString("title", info.title)
        putString("uri", info.uri)
    }
}
