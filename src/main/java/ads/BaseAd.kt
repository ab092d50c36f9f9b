package ads

object BaseAd {
    /** Ad event codes: 1 closed, 2 show failed, 4 not ready, 5 loaded, 6 load failed, 8 off,
     *  9 already showing, 10 shown. */
    abstract class Listener<T> {
        abstract fun onChildClick(code: Int, ad: T)
    }
}
