/*
 * Declares an endpoint that yields a V when invoked with no arguments, and can be flushed.
 */
package app.callback

interface Sink<V> : Endpoint<V>, () -> V {
    fun flush()
}
