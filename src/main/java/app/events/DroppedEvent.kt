/*
 * Names why an event was dropped; the only reason is age.
 */
package app.events

class DroppedEvent {
    enum class Reason { MESSAGE_TOO_OLD }
}
