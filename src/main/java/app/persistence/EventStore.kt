package app.persistence

import app.events.DroppedEvent

/** Keeps the record of dropped events: (id, reason, source) in order. */
class EventStore {
    val dropped = ArrayList<Triple<Long, DroppedEvent.Reason, String?>>()

    fun recordDropped(id: Long, reason: DroppedEvent.Reason, source: String?) {
        dropped += Triple(id, reason, source)
    }

    /** One name and value pair of an event. */
    data class Entry(val name: String?, val value: String?)

    /** Reads a query's rows into a value. */
    fun interface Transform<T, U> {
        fun apply(input: T): U
    }
}
