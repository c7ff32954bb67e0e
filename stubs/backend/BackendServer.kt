// Stand-in for the sign-in and wallet backend the SDK talks to: a small HTTP server on 127.0.0.1.
package backend

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer {
    val store = BackendStore()
    private val routes = CopyOnWriteArrayList<Routes>()
    private var server: HttpServer? = null

    init {
        addRoutes(AuthRoutes)
        addRoutes(WalletBackend())
    }

    fun addRoutes(routes: Routes) { this.routes += routes }

    fun outbox(recipient: String): String? = store.codes[recipient]

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val path = ex.requestURI.rawPath + (ex.requestURI.rawQuery?.let { "?$it" } ?: "")
            val (status, text) = try {
                routes.firstNotNullOfOrNull { it.handle(ex.requestMethod, path, headers, body, store) }
                    ?: (404 to """{"error":"not found"}""")
            } catch (e: Exception) {
                400 to AuthRoutes.error(e.message ?: "bad request")
            }
            val bytes = text.toByteArray()
            if (status in 300..399) ex.responseHeaders.add("Location", text)
            else ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}"
    }

    fun stop() { server?.stop(0); server = null }
}
