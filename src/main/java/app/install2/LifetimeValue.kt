/*
 * Keeps a preference-backed totalLTV float defaulting to 0, an LtvProperty holder and a
 * delegated-read helper.
 */
package app.install2

import app.analytics.LtvProperty

import prefs.PreferenceProperty

object LifetimeValue {
    var totalLTV by PreferenceProperty("totalLTV", 0f)
    var ltvHolder: LtvProperty = LtvProperty("", "")

    fun PreferenceProperty<Float>.readValue(): Float {
        val value by this
        return value
    }
}
