/*
 * Defines the request and response types, the hook interfaces and the client that runs them.
 * ClientConfig collects plugin keys with their configuration blocks. ConfiguredClient turns each
 * pair into a hook once, when it is built. For every call it runs all onRequest hooks, then the
 * engine, then all onResponse hooks.
 */
package http

import analytics.persistence.ConfigLambda
import concurrent.TaskSupport
import engine.ClientEngine
import function.Factory
import kotlinx.coroutines.Job
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.CoroutineContext

/**
 * url is mutable so that a request hook can put the base URL in front of a relative path.
 */
class HttpRequest(val method: String, var url: String, val headers: MutableMap<String, String>, val body: String?) {
    /**
     * Zero means no timeout was chosen; a request hook may fill it in.
     */
    var timeoutMillis = 0
}

class HttpResponse(val status: Int, val body: String)

/** A non-2xx answer refused by response validation. */
class ResponseException(val status: Int, val body: String) : Exception("HTTP $status")

/** What an installed plugin does around each call. */
interface Hook {
    fun onRequest(request: HttpRequest) {}
    fun onResponse(request: HttpRequest, response: HttpResponse) {}
}

/** Installable on a ClientConfig: turns its configuration block into a hook. */
interface Installable {
    fun create(block: Any, client: ClientConfig): Hook
}

/** Runs a configuration block (a Factory or a one-argument function) on [target]. */
@Suppress("UNCHECKED_CAST")
fun configure(block: Any, target: Any) {
    // A block that is neither a Factory nor a one-argument function fails with ClassCastException.
    if (block is Factory) block.invoke(target) else (block as (Any?) -> Unit)(target)
}

class ClientConfig {
    @JvmField var validateResponses = false
    @JvmField val engineConfig = ConfigLambda(21)
    internal val installed = mutableListOf<Pair<Installable, Any>>()

    fun install(key: Any, block: Any) {
        installed += (key as Installable) to block
    }
}

/** Opens the JDK connections the engine sends over. */
object EngineFactory {
    fun open(url: String): HttpURLConnection = URL(url).openConnection() as HttpURLConnection
}

/** The engine plus the installed plugins, run in install order around each call. */
class ConfiguredClient(private val engine: ClientEngine, config: ClientConfig) {
    private val job = Job()
    @JvmField val coroutineContext: CoroutineContext = job + TaskSupport(job)
    /**
     * Built once here, so keys installed on the config afterwards never run.
     */
    private val hooks = config.installed.map { (key, block) -> key.create(block, config) }

    suspend fun execute(request: HttpRequest): HttpResponse {
        // An exception from any hook ends the call there; one thrown from onResponse takes the
        // place of the response.
        hooks.forEach { it.onRequest(request) }
        val response = engine.execute(request)
        hooks.forEach { it.onResponse(request, response) }
        return response
    }
}
