package app.log

import fileio.FileHelper
import org.json.JSONException
import sdk.Request
import sdk.Response

class ErrorLogCleaner(val files: ArrayList<ErrorLog>) : Request.Callback {
    override fun onCompleted(response: Response) {
        try {
            // Files are handled only when error is null and "success" is true.
            if (response.error == null) {
                if (response.jsonObject?.getBoolean("success") == true) {
                    for (errorLog in files) {
                        FileHelper.deleteFile(errorLog.fileName)
                    }
                }
            }
        } catch (e: JSONException) {
            // Ignore
        }
    }
}
