package app.crashlytics

import java.util.concurrent.atomic.AtomicReference

/** The native crash-reporting part, once loaded. */
interface NativeComponent

class NativeComponentProxy {
    @JvmField
    val nativeComponent = AtomicReference<NativeComponent?>()
}
