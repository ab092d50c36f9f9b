/*
 * Lists the causes sendEvents writes into its flush log line.
 */
package app.analytics

enum class FlushReason {
    EXPLICIT,
    TIMER,
    SESSION_CHANGE,
    EVENT_THRESHOLD,
    IMMEDIATELY
}
