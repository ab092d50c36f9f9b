/*
 * Runs one Request over HttpURLConnection on whatever thread runs the Worker. It hands the status
 * code and body text to a ResponseCallback, or an IOException's message as a NetError.
 */
package app.net

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class HttpTask(val request: Request) {
    inner class Worker(private val callback: ResponseCallback) : Runnable {
        override fun run() {
            try {
                val conn = URL(request.url).openConnection() as HttpURLConnection
                conn.requestMethod = if (request.method == 2) "POST" else "GET"
                request.headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
                request.body?.let { body ->
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", body.mediaType)
                    // Streams exactly length bytes without buffering; a stream of another size
                    // makes the write fail.
                    conn.setFixedLengthStreamingMode(body.length)
                    conn.outputStream.use { body.stream.copyTo(it) }
                }
                val code = conn.responseCode
                // Codes of 400 and up read the error stream, which may be null and then gives an
                // empty body.
                val text = (if (code < 400) conn.inputStream else conn.errorStream)?.bufferedReader()?.use { it.readText() }
                callback.onResponse(code, text ?: "")
            } catch (e: IOException) {
                callback.onFailure(NetError(e.message))
            }
        }
    }
}
