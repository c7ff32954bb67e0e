/*
 * Fills a request's unset read timeout from the configured one.
 */
package http.request

import http.Hook
import http.HttpRequest
import http.configure
import http.plugins.PluginConfig
import http.plugins.PluginKey

/** Gives each request the configured read timeout unless it has its own. */
object RequestPlugin {
    @JvmField val KEY = PluginKey("Request") { block, _ ->
        val config = PluginConfig().also { configure(block, it) }
        object : Hook {
            override fun onRequest(request: HttpRequest) {
                // With 30000 configured, a request at 0 gets 30000 and one at 5000 keeps it; a
                // configured 0 leaves 0.
                if (request.timeoutMillis == 0) request.timeoutMillis = config.timeoutMillis
            }
        }
    }
}
