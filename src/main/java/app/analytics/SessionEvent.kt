package app.analytics

import app.core.Preference

// Session clock: timestamp is the last resume/pause; dispatch() stores it so a later start can resume it.
class SessionEvent(@JvmField val restarted: Boolean, flags: Int) {
    @JvmField var timestamp = 0L

    fun dispatch() {
        storedTimestamp = timestamp
    }

    companion object {
        var storedTimestamp by Preference("session_timestamp", 0L)
    }
}
