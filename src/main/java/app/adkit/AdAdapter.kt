package app.adkit

import ads.BaseAd

object AdAdapter {
    /** The ad event listener with its handler named onEvent. */
    abstract class Callback<T> : BaseAd.Listener<T>() {
        abstract fun onEvent(code: Int, ad: T)
        override fun onChildClick(code: Int, ad: T) = onEvent(code, ad)
    }
}
