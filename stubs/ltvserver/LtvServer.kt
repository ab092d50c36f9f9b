// Stand-in for the LTV server: takes the signed event form at POST <base>/api/v1/event, checks
// sign = MD5(sorted raw "k=v&..." + secret key), keeps every form it got, answers {"success": true|false}.
package ltvserver

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

class LtvServer(private val secretKey: String) {
    val received = CopyOnWriteArrayList<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/api/v1/event") { ex ->
            val form = ex.requestBody.readBytes().toString(Charsets.UTF_8).split("&").associate {
                val kv = it.split("=", limit = 2)
                kv[0] to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
            }
            received.add(form)
            val ok = ex.requestMethod == "POST" && form["sign"] == sign(form - "sign")
            val answer = "{\"success\":$ok}".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun sign(params: Map<String, String>): String {
        val query = TreeMap(params).entries.joinToString("&") { "${it.key}=${it.value}" }
        return MessageDigest.getInstance("MD5").digest((query + secretKey).toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
