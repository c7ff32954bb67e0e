/*
 * Dispatches on index to one of three actions on target.
 */
package lang

import engine.ClientEngine
import http.HttpRequest
import logging.Logger
import network.DefaultRequestConfigurer
import plugins.PluginBuilder

/** 3: the logger plugin's body; 5: closes the engine; 7: the default-request block. */
class IndexedLambda(private val index: Int, private val target: Any) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Every index other than 3 and 5 takes the default-request branch and casts target to
        // DefaultRequestConfigurer.
        when (index) {
            3 -> {
                val logger = target as Logger
                val builder = arg as PluginBuilder
                // A disabled config adds no hooks, so nothing is logged for any request.
                if (builder.config.enabled) {
                    builder.beforeSend { logger.log("HTTP ${it.method} ${it.url}") }
                    builder.afterReceive { request, response -> logger.log("HTTP ${response.status} ${request.method} ${request.url}") }
                }
            }
            // Closing only stops engine calls that start afterwards.
            5 -> (target as ClientEngine).close()
            else -> (target as DefaultRequestConfigurer).configure(arg as HttpRequest)
        }
    }
}
