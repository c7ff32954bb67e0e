/*
 * Function objects that produce a store's file, creating its parent folders on each call, or that
 * return a fresh PluginConfig.
 */
package lambdas

import http.plugins.PluginConfig
import java.io.File

/** Produces a store's file (index 1: analytics, 3: session), creating its folder. */
class ProducerLambda(index: Int, private val file: () -> File) : () -> File {
    override fun invoke(): File = file().also { it.parentFile?.mkdirs() }
}

/** A new plugin configuration. */
class PluginConfigLambda(index: Int) : () -> Any {
    override fun invoke(): Any = PluginConfig()
}
