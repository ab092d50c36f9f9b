package app.log

import kotlin.runtime.y_2
import org.json.JSONException
import app.exception.b0_2
import app.exception.h0_2

class ErrorLogCleaner(val files: ArrayList<ErrorLog>) : b0_2.b_2 {
    override fun a(result: h0_2) {
        try {
            // Files are handled only when d is null and "success" is true.
            if (result.d == null) {
                if (result.a?.getBoolean("success") == true) {
                    for (errorLog in files) {
                        y_2.u(errorLog.fileName)
                    }
                }
            }
        } catch (e: JSONException) {
            // Ignore
        }
    }
}
