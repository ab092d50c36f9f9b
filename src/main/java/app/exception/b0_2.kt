package app.exception

/** A server request; b_2 receives its answer. */
class b0_2 {
    fun interface b_2 {
        fun a(result: h0_2)
    }
}
