/*
 * Rejects non-2xx responses after the engine answers, when both switches are on.
 */
package http.response

import http.Hook
import http.HttpRequest
import http.HttpResponse
import http.ResponseException
import http.configure
import http.plugins.PluginConfig
import http.plugins.PluginKey

/** When enabled and the client validates responses, a non-2xx answer throws ResponseException. */
object ResponsePlugin {
    @JvmField val KEY = PluginKey("Response") { block, client ->
        val config = PluginConfig().also { configure(block, it) }
        object : Hook {
            override fun onResponse(request: HttpRequest, response: HttpResponse) {
                // validateResponses is read at each response, not at install; a 404 then throws
                // ResponseException(404, body) out of execute.
                if (config.enabled && client.validateResponses && response.status !in 200..299) {
                    throw ResponseException(response.status, response.body)
                }
            }
        }
    }
}
