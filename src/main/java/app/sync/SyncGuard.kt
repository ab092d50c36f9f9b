package app.sync

interface SyncGuard {
    /** Work run under the guard. */
    fun interface Work {
        fun execute(): Any?
    }
}
