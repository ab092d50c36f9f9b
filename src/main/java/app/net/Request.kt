/*
 * Carriers for an HTTP request, a body of known byte length, a disposable call handle and a
 * network error message.
 */
package app.net

import java.io.InputStream

// method 2 = POST, otherwise GET
class Request(val url: String, val method: Int, val headers: Map<String, String>, val body: RequestBody?) {
    class HeaderBuilder {
        val headers = LinkedHashMap<String, String>()
    }
}

class RequestBody(val mediaType: String, val stream: InputStream, val length: Int)

class RequestCall(val request: Request) : app.rx.Disposable

class NetError(val message: String?)
