/*
 * A single started flag shared across threads, kept in an AtomicBoolean.
 */
package app.sdkstate

import java.util.concurrent.atomic.AtomicBoolean

object SdkState {
    val started = AtomicBoolean(false)
}
