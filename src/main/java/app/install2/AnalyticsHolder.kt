/*
 * Lazily creates the FirebaseAnalytics instance for the application context through a private
 * factory object, on first access to analyticsLazy.
 */
package app.install2

import app.util.AppContext

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHolder {
    val analyticsLazy: Lazy<FirebaseAnalytics> = lazy(FirebaseAnalyticsFactory)

    private object FirebaseAnalyticsFactory : () -> FirebaseAnalytics {
        override fun invoke(): FirebaseAnalytics =
            FirebaseAnalytics.getInstance(AppContext.get())
    }
}
