/*
 * A property delegate that keeps one value under a key in a SharedPreferences file. The runtime
 * type of the default picks the getter, and the value's type picks the setter, for String, Long,
 * Int, Float and Boolean.
 */
package app.core

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A value kept in SharedPreferences [prefName] under [key]. */
class Preference<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    private val prefs get() = context.getSharedPreferences(prefName, 0)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // A null default matches no branch and throws.
        when (default) {
            is String -> getString(key, default)
            is Long -> getLong(key, default)
            is Int -> getInt(key, default)
            is Float -> getFloat(key, default)
            is Boolean -> getBoolean(key, default)
            else -> throw IllegalArgumentException("unsupported type for $key")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("unsupported type for $key")
        }
        // apply updates the in-memory value at once and writes it to disk in the background.
        editor.apply()
    }

    companion object {
        /**
         * Both must be assigned before any delegated property is read or written, or access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context
        lateinit var prefName: String
    }
}
