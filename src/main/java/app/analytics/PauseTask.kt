package app.analytics

// Idle time is counted from the pause.
class PauseTask(private val pauseMillis: Long) : Runnable {
    override fun run() {
        SessionState.sessionSink?.let {
            it.timestamp = pauseMillis
            it.dispatch()
        }
    }
}
