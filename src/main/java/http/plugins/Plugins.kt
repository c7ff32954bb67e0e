/*
 * Defines plugin keys and two plugins. Each key registers itself by name when its holding object
 * is initialized, and turns a configuration block into a hook. The Base plugin fills a
 * PluginConfig once from its block and adds headers. DefaultRequest runs its block on every
 * request.
 */
package http.plugins

import attributes.AttributeSet
import http.ClientConfig
import http.Hook
import http.HttpRequest
import http.Installable
import http.configure

/** Settings the configuration blocks fill in (ConfigLambda 14, 15, 18). */
class PluginConfig {
    var enabled = false
    var contentType: String? = null
    var timeoutMillis = 0
}

class PluginKey(val name: String, private val build: (block: Any, client: ClientConfig) -> Hook) : Installable {
    init {
        PluginRegistry.ATTRIBUTES[name] = this
    }

    override fun create(block: Any, client: ClientConfig) = build(block, client)
}

/** The plugin keys known by name. */
object PluginRegistry {
    @JvmField val ATTRIBUTES = AttributeSet()
}

/** Adds the JSON content type and accept headers. */
object BasePlugin {
    @JvmField val KEY = PluginKey("Base") { block, _ ->
        val config = PluginConfig().also { configure(block, it) }
        object : Hook {
            override fun onRequest(request: HttpRequest) {
                // With no content type configured, no header is added.
                val type = config.contentType ?: return
                request.headers.putIfAbsent("Accept", type)
                // putIfAbsent keeps headers the request set itself; for a GET without a body only
                // Accept is added.
                if (request.body != null) request.headers.putIfAbsent("Content-Type", type)
            }
        }
    }
}

/** Runs its block (the DefaultRequestConfigurer) on every request. */
object DefaultRequestPlugin {
    @JvmField val KEY = PluginKey("DefaultRequest") { block, _ ->
        object : Hook {
            override fun onRequest(request: HttpRequest) = configure(block, request)
        }
    }
}
