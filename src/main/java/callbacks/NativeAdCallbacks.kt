package callbacks

/** Options of a native ad request (none used yet); DEFAULT is the plain one. */
open class NativeAdCallbacks {
    companion object {
        @JvmField val DEFAULT = NativeAdCallbacks()
    }
}
