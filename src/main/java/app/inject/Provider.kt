/*
 * A single-method supplier of T, usable as a Kotlin or Java lambda.
 */
package app.inject

fun interface Provider<T> {
    fun get(): T
}
