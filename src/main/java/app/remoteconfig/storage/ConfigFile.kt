/*
 * Replaces the whole content of a private app file with the given text, one write at a time per
 * instance.
 */
package app.remoteconfig.storage

import android.content.Context

/** Private app file [fileName]. */
class ConfigFile(@JvmField val context: Context, @JvmField val fileName: String) {
    @Synchronized
    fun write(text: String) = context.openFileOutput(fileName, 0).use { it.write(text.toByteArray()) }
}
