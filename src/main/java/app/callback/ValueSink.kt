/*
 * Joins Sink with Endpoint and adds no members of its own.
 */
package app.callback

interface ValueSink<V> : Sink<V>, Endpoint<V>
