/*
 * Writes a debug log line; msg goes through toString, so null logs as null.
 */
package app.util

import android.util.Log

object Logger {
    fun log(tag: String, msg: Any?) {
        Log.d(tag, msg.toString())
    }
}
