package app.storage

import app.analytics.AnalyticsEvent
import app.util.AppContext
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

// Events that could not be sent, kept in a file until the next flush loads them.
object EventStore {
    private val file get() = File(AppContext.get().filesDir, "pending_events")

    @Synchronized
    fun save(events: List<AnalyticsEvent>) {
        val all = read() + events
        ObjectOutputStream(file.outputStream()).use { it.writeObject(ArrayList(all)) }
    }

    @Synchronized
    fun load(): List<AnalyticsEvent> = read().also { file.delete() }

    @Suppress("UNCHECKED_CAST")
    private fun read(): List<AnalyticsEvent> =
        if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() as List<AnalyticsEvent> } else emptyList()
}
