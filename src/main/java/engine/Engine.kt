/*
 * Configures and runs HTTP calls, at most capacity at a time. Each call opens a fresh connection
 * and applies the configurator, then the request's method, timeouts, headers and body. It reads
 * the whole answer as text and disconnects even when a step throws. close only stops calls that
 * start later.
 */
package engine

import analytics.persistence.ConfigLambda
import http.EngineFactory
import http.HttpRequest
import http.HttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

class EngineConfig {
    /** Applied to each connection before it is sent. */
    @JvmField var configurator: ConfigLambda? = null
    /** Most requests in flight at once. */
    @JvmField var capacity = 1
    /**
     * Zero leaves the connect timeout unlimited, since HttpURLConnection treats zero as no
     * timeout.
     */
    @JvmField var connectTimeoutMillis = 0
}

/** Sends requests through HttpURLConnection on the IO dispatcher. */
class ClientEngine(private val config: EngineConfig) {
    /**
     * A capacity of zero or less becomes one permit, so calls then run one at a time.
     */
    private val permits = Semaphore(config.capacity.coerceAtLeast(1))
    @Volatile private var closed = false

    suspend fun execute(request: HttpRequest): HttpResponse {
        // Checked only on entry, so calls already running still finish.
        check(!closed) { "The HTTP engine is closed" }
        return withContext(Dispatchers.IO) {
            permits.withPermit {
                val connection = EngineFactory.open(request.url)
                try {
                    // Runs first, so the method, timeouts and headers set below overwrite anything
                    // it set for them.
                    config.configurator?.invoke(connection)
                    connection.requestMethod = request.method
                    connection.connectTimeout = config.connectTimeoutMillis
                    connection.readTimeout = request.timeoutMillis
                    request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                    request.body?.let { body ->
                        connection.doOutput = true
                        connection.outputStream.use { it.write(body.toByteArray()) }
                    }
                    val status = connection.responseCode
                    // Statuses under 400 read the input stream and others the error stream; a
                    // missing error stream gives an empty body.
                    val stream = if (status < 400) connection.inputStream else connection.errorStream
                    HttpResponse(status, stream?.use { it.readBytes().decodeToString() }.orEmpty())
                } finally {
                    connection.disconnect()
                }
            }
        }
    }

    fun close() {
        closed = true
    }

    companion object {
        @JvmField val DEFAULTS = EngineConfig()
    }
}
