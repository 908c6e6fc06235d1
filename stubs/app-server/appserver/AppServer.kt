// Stand-in for the app server (LannorenApi.BASE_URL), which can't be had here; it is no part of
// the app. An HTTP server on a loopback port: it answers each request with the JSON that a test
// or the app's start gave for the request's path (404 for an unknown GET, an empty 200 for an
// unknown write) and records each request so that a test can read what the app sent.
package appserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class AppServer {
    class Request(val method: String, val path: String, val contentType: String?, val body: String)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val answers = ConcurrentHashMap<String, Pair<Int, String>>()
    val requests = CopyOnWriteArrayList<Request>()
    val url get() = "http://${server.address.hostString}:${server.address.port}"

    /**
     * Answers requests for path, or for "METHOD path" alone, with json and status.
     */
    fun answer(path: String, json: String, status: Int = 200) {
        answers[path] = Pair(status, json)
    }

    fun start(): AppServer {
        server.createContext("/") { handle(it) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val uri = exchange.requestURI
        requests.add(Request(method, uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: ""),
                exchange.requestHeaders.getFirst("Content-Type"), String(exchange.requestBody.readBytes())))
        val (status, json) = answers["$method ${uri.rawPath}"] ?: answers[uri.rawPath]
                ?: if (method == "GET") Pair(404, "") else Pair(200, "")
        val body = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
