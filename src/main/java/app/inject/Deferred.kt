package app.inject

/** A value that becomes available later. */
interface Deferred<T> {
    fun interface Callback<T> {
        fun onAvailable(provider: Provider<T>)
    }
}
