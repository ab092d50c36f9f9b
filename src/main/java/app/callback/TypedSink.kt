/*
 * Declares an endpoint that maps a T argument to a V, and can be drained.
 */
package app.callback

interface TypedSink<T, V> : Endpoint<V>, (T) -> V {
    fun drain()
}
