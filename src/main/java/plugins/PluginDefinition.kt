/*
 * Turns a plugin definition into a request hook at install time. create builds a fresh
 * configuration from the factory and applies the caller's block to it. It then runs the body on a
 * new PluginBuilder, whose beforeSend and afterReceive calls collect handlers. That builder is
 * returned as the Hook and later calls those handlers in registration order for each request and
 * response.
 */
package plugins

import client.ClientComponent
import http.ClientConfig
import http.Hook
import http.HttpRequest
import http.HttpResponse
import http.Installable
import http.configure
import http.plugins.PluginConfig

/** Collects the handlers a plugin body registers. */
class PluginBuilder(val config: PluginConfig) : Hook {
    private val before = mutableListOf<(HttpRequest) -> Unit>()
    private val after = mutableListOf<(HttpRequest, HttpResponse) -> Unit>()

    fun beforeSend(handler: (HttpRequest) -> Unit) {
        before += handler
    }

    fun afterReceive(handler: (HttpRequest, HttpResponse) -> Unit) {
        after += handler
    }

    override fun onRequest(request: HttpRequest) = before.forEach { it(request) }

    override fun onResponse(request: HttpRequest, response: HttpResponse) = after.forEach { it(request, response) }
}

/** A plugin made of a name, its configuration's factory and a body run on install. */
class PluginDefinition(val name: String, private val createConfiguration: () -> Any, private val body: (Any) -> Unit) :
    ClientComponent(), Installable {
    override fun create(block: Any, client: ClientConfig): Hook {
        val config = createConfiguration() as PluginConfig
        configure(block, config)
        return PluginBuilder(config).also(body)
    }
}
