/*
 * Builds JSON text by hand: strings quoted, numbers and booleans as printed, maps as objects keyed
 * by toString, iterables and arrays as lists, and other objects as objects of their fields.
 */
package app.util

import org.json.JSONObject
import java.lang.reflect.Modifier

object JsonUtils {
    // Maps, lists, arrays and plain values as JSON; other objects as their own non-static fields.
    fun toJson(obj: Any?): String = when (obj) {
        null -> "null"
        is String -> JSONObject.quote(obj)
        is Number, is Boolean -> obj.toString()
        is Map<*, *> -> obj.entries.joinToString(",", "{", "}") { JSONObject.quote(it.key.toString()) + ":" + toJson(it.value) }
        is Iterable<*> -> obj.joinToString(",", "[", "]") { toJson(it) }
        is Array<*> -> toJson(obj.asList())
        else -> toJson(fields(obj))
    }

    /**
     * Collects instance fields from the object's class up through its superclasses, stopping
     * before Any; putIfAbsent means a subclass field hides a superclass field of the same name.
     */
    private fun fields(obj: Any): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        var c: Class<*>? = obj.javaClass
        while (c != null && c != Any::class.java) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || f.isSynthetic) continue
                f.isAccessible = true
                map.putIfAbsent(f.name, f.get(obj))
            }
            c = c.superclass
        }
        return map
    }
}
