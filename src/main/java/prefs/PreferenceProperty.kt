/*
 * Alias for app.core.Preference, keeping the same type parameter.
 */
package prefs

typealias PreferenceProperty<T> = app.core.Preference<T>
