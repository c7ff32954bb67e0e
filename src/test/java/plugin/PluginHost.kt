/*
 * Plays the Flutter host for the plugin. Because it extends Messenger, it is both the binding's
 * messenger and the receiver of every message the plugin sends out. Construction starts the
 * BackendServer, sets the SDK URL, puts a new SdkClient's app component into PrivyHolder and
 * attaches the plugin, in that order, so the holder is set by the time the plugin attaches.
 * Callers then use call or value, which run the main looper until the reply arrives, and must call
 * close to detach the plugin and stop the server.
 */
package plugin

import android.app.Application
import android.os.Looper
import app.core.PrivyHolder
import app.providers.AuthPlugin
import backend.BackendServer
import client.AuthConfig
import client.SdkClient
import client.SdkConfig
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Reply
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import messaging.Messenger
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Flutter host's part: starts the backend stand-in, builds the SDK, sets the holder and attaches
 * AuthPlugin to a stand-in engine. [call] plays Dart calling a channel method; the plugin's own
 * messages (auth-state pushes) land in [pushes].
 */
class PluginHost(tokenProvider: (suspend () -> String?)? = null) : Messenger() {
    val server = BackendServer()
    val context: Application = RuntimeEnvironment.getApplication()
    val plugin = AuthPlugin()
    val pushes = CopyOnWriteArrayList<Map<*, *>>()
    var onPush: (Map<*, *>) -> Unit = {}
    /**
     * The binding passes this host as the messenger, so the plugin's channel registers its handler
     * on this host.
     */
    private val binding = FlutterPluginBinding(context, this)

    init {
        // The URL is set before the client below is built.
        System.setProperty("sdk.apiUrl", server.start())
        PrivyHolder.privy = SdkClient(context, SdkConfig("plugin-app", "plugin-client", authConfig = AuthConfig(tokenProvider))).appComponent
        plugin.onAttachedToEngine(binding)
    }

    override fun send(channel: String, message: Any?, reply: (Any?) -> Unit) {
        val call = message as MethodCall
        // Only onAuthStateChanged messages are recorded and forwarded to onPush. Every outgoing
        // message, pushed or not, gets a null success reply.
        if (call.method == "onAuthStateChanged") (call.arguments as Map<*, *>).let { pushes += it; onPush(it) }
        reply(Reply.Success(null))
    }

    /** Sends [method] on the plugin's channel and runs the main looper until the reply comes. */
    fun call(method: String, args: Map<String, Any?>? = null): Reply {
        var reply: Reply? = null
        // super.send delivers the call to the handler the plugin registered for its channel, and
        // the callback stores the reply.
        super.send(AuthPlugin.CHANNEL, MethodCall(method, args)) { reply = it as Reply }
        // Every polling round also finishes any pending OAuth browser step, since an oauthLogin
        // call replies only after its redirect is handed back.
        check(await { finishOAuth(); reply != null }) { "no reply to $method" }
        return reply!!
    }

    /** The reply's value; fails on an error reply. */
    fun value(method: String, args: Map<String, Any?>? = null): Any? =
        when (val r = call(method, args)) {
            is Reply.Success -> r.value
            else -> throw AssertionError("$method replied $r")
        }

    /** Runs the main looper until [done] or [millis] pass; returns [done]'s last answer. */
    fun await(millis: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            // Gives up once the deadline passes. For example, await(200) with done always false
            // idles for about 200 ms and returns false, which callers use as a plain wait.
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        return true
    }

    /** The browser's part of OAuth: opens the page the SDK started and hands its redirect back to the SDK. */
    private fun finishOAuth() {
        // Does nothing unless the SDK has started an activity since the last poll.
        val intent = shadowOf(context).nextStartedActivity ?: return
        val page = URL(intent.dataString).openConnection() as HttpURLConnection
        // Not following redirects keeps the Location header readable.
        page.instanceFollowRedirects = false
        PrivyHolder.privy.oauth.onRedirect(page.getHeaderField("Location"))
    }

    fun close() {
        plugin.onDetachedFromEngine(binding)
        server.stop()
    }
}
