package app.persistence

/** One unit of store work. */
fun interface StoreTask {
    fun perform(): Any?
}
