/*
 * Runs PayloadMapper on Robolectric to check channel wiring for the webview APIs, JSON wrapping
 * and feature lookup. The webview test builds a ProxyApi from a recording invocation handler and
 * registers every channel group on one messenger. It then sends messages, checks the replies and
 * the recorded calls, and finally unregisters everything by passing null APIs. The feature test
 * changes the shared feature set and clears it afterwards.
 */
package app.bridge.mapping

import android.webkit.WebView
import features.FeatureEntry
import messaging.Messenger
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import webview.CookieManagerApi
import webview.InstanceManagerApi
import webview.ProxyApi
import webview.ProxyApiCodec
import webview.ProxyApiRegistrar
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PayloadMapperAndroidTest {
    private val m = PayloadMapper
    private val prefix = "dev.flutter.pigeon.webview_flutter_android."

    /**
     * Returns whatever the reply callback received. The sentinel string remains only if no reply
     * came during send.
     */
    private fun Messenger.ask(channel: String, vararg args: Any?): Any? {
        var answer: Any? = "no reply"
        send(prefix + channel, args.toList()) { answer = it }
        return answer
    }

    @Test
    fun webViewChannelsReachTheApiAndNullUnregisters() {
        val messenger = Messenger()
        val webView = WebView(RuntimeEnvironment.getApplication())
        val instances = HashMap<Long, Any>()
        val manager = object : InstanceManagerApi {
            override fun addDartCreatedInstance(instance: Any, identifier: Long) { instances[identifier] = instance }
            override fun remove(identifier: Long) { instances.remove(identifier) }
            override fun clear() = instances.clear()
        }
        val registrar = object : ProxyApiRegistrar {
            override val instanceManager = manager
            override fun codec() = ProxyApiCodec()
        }
        val calls = ArrayList<String>()
        val api = m.createProxy(ProxyApi::class.java) { _, method, args ->
            if (method.name != "getRegistrar") calls += method.name + args.orEmpty().drop(1).filter { it !is Function<*> }
            @Suppress("UNCHECKED_CAST")
            when (method.name) {
                "getRegistrar" -> registrar
                "pigeonDefaultConstructor" -> webView
                "getUrl" -> "https://example.test/"
                "evaluateJavascript" -> (args[2] as (Result<String?>) -> Unit)(Result.success("2"))
                "reload" -> throw IllegalStateException("gone")
                else -> null
            }
        }!!
        // A null handler yields no proxy.
        assertNull(m.createProxy(ProxyApi::class.java, null))
        m.setUpInstanceManager(messenger, manager)
        m.setUpWebView(messenger, api)
        m.setUpSslCertificateDName(messenger, api)
        // A cookie API that answers null everywhere is enough to fill the four cookie channels.
        m.setUpCookieManager(messenger, m.createProxy(CookieManagerApi::class.java) { _, _, _ -> null }!!)

        // The constructor returns the mapped WebView, which is stored under 7, and the Unit result
        // is replied as listOf(null).
        assertEquals(listOf(null), messenger.ask("WebView.pigeon_defaultConstructor", 7L))
        assertSame(webView, instances[7L])
        assertEquals(listOf(null), messenger.ask("WebView.loadUrl", webView, "https://a.test/", mapOf("k" to "v")))
        assertEquals(listOf(null), messenger.ask("WebView.goForward", webView))
        assertEquals(listOf("https://example.test/"), messenger.ask("WebView.getUrl", webView))
        assertEquals(listOf("2"), messenger.ask("WebView.evaluateJavascript", webView, "1+1"))
        assertEquals(listOf("pigeonDefaultConstructor[]", "loadUrl[https://a.test/, {k=v}]", "goForward[]", "getUrl[]",
            "evaluateJavascript[1+1]"), calls)
        // A throw comes back as a list of the class's simple name, its toString, and a text with
        // the cause and the stack trace.
        val error = messenger.ask("WebView.reload", webView) as List<*>
        assertEquals("IllegalStateException", error[0])
        assertEquals("java.lang.IllegalStateException: gone", error[1])
        assertTrue((error[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: gone"))
        // Removing identifier 7 leaves the instance map empty.
        assertEquals(listOf(null), messenger.ask("PigeonInternalInstanceManager.removeStrongReference", 7L))
        assertTrue(instances.isEmpty())

        // Reads the messenger's private handler map by reflection to count the registrations.
        val handlers = Messenger::class.java.getDeclaredField("handlers").apply { isAccessible = true }.get(messenger) as Map<*, *>
        // Two instance manager channels, 23 WebView channels, and four each for DName and cookies.
        assertEquals(2 + 23 + 4 + 4, handlers.size)
        // Setting up with a null API unregisters that whole channel group.
        m.setUpInstanceManager(messenger, null)
        m.setUpWebView(messenger, null)
        m.setUpSslCertificateDName(messenger, null)
        m.setUpCookieManager(messenger, null)
        assertTrue(handlers.isEmpty())
        // With no handler left, the send is answered with null rather than leaving the sentinel.
        assertNull(messenger.ask("WebView.loadUrl", webView, "https://a.test/", emptyMap<String, String>()))
    }

    @Test
    fun jsonWrapping() {
        val id = UUID.randomUUID()
        // Nested lists and int arrays become JSON arrays, a null inside stays null, and the UUID
        // is written as its string.
        val json = m.wrapForJson(mapOf("a" to listOf(1, null, intArrayOf(2, 3)), "b" to id)) as JSONObject
        assertEquals("{\"a\":[1,null,[2,3]],\"b\":\"$id\"}", json.toString())
        // A map with a non-string key cannot be wrapped, so the result is null.
        assertNull(m.wrapForJson(mapOf(1 to "x")))
        // A top-level null maps to JSONObject.NULL.
        assertSame(JSONObject.NULL, m.wrapForJson(null))
    }

    @Test
    fun features() {
        assertTrue(m.isFeatureSupported("VISUAL_STATE_CALLBACK"))
        assertFalse(m.isFeatureSupported("WEB_MESSAGE_LISTENER"))
        // Adding the name to the shared set makes it supported; clear restores the empty set.
        FeatureEntry.webViewFeatures.add("WEB_MESSAGE_LISTENER")
        assertTrue(m.isFeatureSupported("WEB_MESSAGE_LISTENER"))
        FeatureEntry.webViewFeatures.clear()
        // A name outside the known features throws rather than answering false.
        assertEquals("Unknown feature NOPE", runCatching { m.isFeatureSupported("NOPE") }.exceptionOrNull()?.message)
    }
}
