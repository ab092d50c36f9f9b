/*
 * Joins TypedSink with Endpoint and adds no members of its own.
 */
package app.callback

interface TypedValueSink<T, V> : TypedSink<T, V>, Endpoint<V>
