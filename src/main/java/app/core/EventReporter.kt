/*
 * Logs a named event through AnalyticsHolder's lazily created analytics object.
 */
package app.core

import android.os.Bundle
import app.install2.AnalyticsHolder

object EventReporter {
    fun report(name: String, bundle: Bundle?) {
        AnalyticsHolder.analyticsLazy.value.logEvent(name, bundle)
    }
}
