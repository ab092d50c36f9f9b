/*
 * Builds one serializable analytics event from a random id, its creation time, a category, a name,
 * the app's debuggable flag and a filtered copy of the Bundle data. The constructor does all the
 * work: it looks up the package's ApplicationInfo through AppContext and keeps only Bundle entries
 * that are Boolean, Number or String, or that are non-empty object arrays whose first element is
 * one of those. toMap supplies the short-keyed map that toString renders as JSON. equals compares
 * all six fields.
 */
package app.analytics

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import app.util.AppContext
import app.util.HashUtils
import app.util.JsonUtils
import app.util.PackageUtils
import java.io.Serializable
import java.util.UUID

class AnalyticsEvent(category: Int, eventName: String, eventData: Bundle) : Serializable {
    val eventId: String = UUID.randomUUID().toString()
    val timestamp: Long = System.currentTimeMillis()
    val category: Int = category
    val name: String = eventName
    val debug: Boolean
    var data: Map<String, Any?> = emptyMap()

    init {
        val packageName = AppContext.get().packageName
        // A missing package name or a NameNotFoundException both yield debug = false.
        debug = if (!PackageUtils.isNullOrEmpty(packageName)) {
            try {
                val appInfo = AppContext.get().packageManager.getApplicationInfo(packageName, 0)
                appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }

        // Keep only primitive values and arrays whose first element is primitive
        val filtered = mutableMapOf<String, Any?>()
        for (key in eventData.keySet()) {
            var value = eventData.get(key)
            if (value == null) {
                // A plain Any passes none of the checks below, so entries with null values are
                // dropped.
                value = Any()
            }

            val shouldSkip = if (value is Boolean || value is Number || value is String) {
                false
            } else if (value is Array<*>) {
                if (value.isEmpty()) {
                    true
                } else {
                    // Only the first element is checked. For example, arrayOf("a", Any()) is kept
                    // because "a" is a String.
                    val first = value[0]
                    !(first is Boolean || first is Number || first is String)
                }
            } else {
                true
            }

            if (shouldSkip) continue
            filtered.put(key, value)
        }
        data = filtered
    }

    fun toMap(): Map<String, Any?> =
        mapOf(
            "eid" to eventId,
            "ts" to timestamp,
            "cat" to category,
            "event" to name,
            "dbg" to debug,
            "data" to data
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AnalyticsEvent) {
            return false
        }
        return eventId == other.eventId &&
            timestamp == other.timestamp &&
            category == other.category &&
            name == other.name &&
            debug == other.debug &&
            data == other.data
    }

    override fun hashCode(): Int {
        var h = eventId.hashCode() * 31
        // The fields are chained in the same order equals compares them, each step adding to the
        // running total and multiplying by 31. A true debug flag adds 1 before the last multiply,
        // and the hash of data is added without scaling.
        h = (timestamp.hashCode() + h) * 31
        h = (category.hashCode() + h) * 31
        h = HashUtils.accumulateHash(name, h, 31)
        val debugValue = if (debug) 1 else 0
        val debugHash = (h + debugValue) * 31
        return debugHash + data.hashCode()
    }

    override fun toString(): String {
        // mapOf with several pairs returns a LinkedHashMap, which is Serializable, so this cast
        // holds.
        return JsonUtils.toJson(toMap() as Serializable)
    }
}
