/*
 * Ties the plugin to the engine's lifecycle. Attaching makes a main-thread coroutine scope, seven
 * handlers sharing it and one channel, then starts the auth-state listener. Detaching cancels that
 * scope, which stops the listener and any calls still running, and removes the channel's handler.
 */
package app.providers

import app.auth.AuthCallHandler
import app.auth.authStateListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** The plugin the engine attaches: serves AuthCallHandler kinds 0 to 6 on one channel and pushes auth-state changes. */
class AuthPlugin : FlutterPlugin {
    lateinit var channel: MethodChannel
        private set
    private var scope: CoroutineScope? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // SupervisorJob keeps one failing call or the listener from cancelling the others in the
        // scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main).also { this.scope = it }
        val handlers = (0..6).map { AuthCallHandler(scope, it) }
        channel = MethodChannel(binding.binaryMessenger, CHANNEL)
        // A method listed by several handlers goes to the lowest kind, whose onMethodCall then
        // checks its list again.
        channel.setMethodCallHandler { call, result ->
            handlers.firstOrNull { call.method in it.methodsAllowed }?.onMethodCall(call, result) ?: result.notImplemented()
        }
        scope.launch { authStateListener(this@AuthPlugin) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        scope?.cancel()
        scope = null
        channel.setMethodCallHandler(null)
    }

    companion object {
        const val CHANNEL = "auth_wallet_plugin"
    }
}
