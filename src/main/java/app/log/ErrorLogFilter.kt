/*
 * Accepts names made of error_log_, one or more digits, any single character and then json, such
 * as error_log_12.json.
 */
package app.log

import java.io.File
import java.io.FilenameFilter
import java.util.regex.Pattern

object ErrorLogFilter : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean {
        val pattern = String.format("^%s[0-9]+.json$", "error_log_")
        return Pattern.compile(pattern).matcher(name).matches()
    }
}
