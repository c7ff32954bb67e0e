/*
 * Routes messages from the webview channels to the native API methods. Each handler is bound to
 * one API object and one method index. onMessage casts the message to its argument list, picks the
 * call by index and replies through answer. A return value therefore comes back in a one-element
 * list, and a throw comes back as error details. The two asynchronous methods return early with a
 * later callback instead, so their reply is sent only when the API calls back. An index with no
 * method throws, and answer turns that into an error reply.
 */
package webview

import android.net.http.SslCertificate
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.bridge.mapping.PayloadMapper
import messaging.Messenger

/** Replies [call]'s result in a one-element list (null for Unit), or the error details when it throws. */
private fun answer(reply: (Any?) -> Unit, call: () -> Any?) =
    reply(try { listOf(call().takeUnless { it == Unit }) } catch (e: Throwable) { PayloadMapper.errorDetails(e) })

/** The callback of an asynchronous method: replies like [answer] once the result arrives. */
private fun <T> later(reply: (Any?) -> Unit): (Result<T>) -> Unit =
    { result -> reply(result.fold({ listOf(it) }, { PayloadMapper.errorDetails(it) })) }

/**
 * Returning Nothing lets this end a when branch of any type, and inside answer its exception
 * becomes the error reply.
 */
private fun unknown(index: Int): Nothing = throw IllegalArgumentException("No method with index $index")

/** 0 removeStrongReference(identifier), 1 clear. */
class InstanceManagerHandler(private val api: InstanceManagerApi, private val index: Int) : Messenger.MessageHandler {
    override fun onMessage(message: Any?, reply: (Any?) -> Unit) = answer(reply) {
        when (index) {
            // The identifier must arrive as a Long at the first list position; any other type
            // fails the cast and is replied as an error.
            0 -> api.remove((message as List<*>)[0] as Long)
            1 -> api.clear()
            else -> unknown(index)
        }
    }
}

/** 0 getCName, 1 getDName, 2 getOName, 3 getUName of the DName in the message. */
class SslCertificateDNameHandler(private val api: ProxyApi, private val index: Int) : Messenger.MessageHandler {
    override fun onMessage(message: Any?, reply: (Any?) -> Unit) = answer(reply) {
        // All four getters take the same single argument, so it is cast once before dispatch; a
        // bad argument fails here even for an unknown index.
        val dName = (message as List<*>)[0] as SslCertificate.DName
        when (index) {
            0 -> api.getCName(dName)
            1 -> api.getDName(dName)
            2 -> api.getOName(dName)
            3 -> api.getUName(dName)
            else -> unknown(index)
        }
    }
}

/** 0 instance(identifier), 1 setCookie, 2 removeAllCookies (replies when done), 3 setAcceptThirdPartyCookies. */
class CookieManagerHandler(private val api: CookieManagerApi, private val index: Int) : Messenger.MessageHandler {
    override fun onMessage(message: Any?, reply: (Any?) -> Unit) {
        val args = message as List<*>
        // removeAllCookies reports through a callback, so it skips answer and replies from the
        // later callback. The return keeps answer from sending a second reply.
        if (index == 2) return api.removeAllCookies(args[0] as CookieManager, later(reply))
        answer(reply) {
            when (index) {
                // Registers the manager under the identifier Dart sent, so that later messages can
                // pass it back. The Unit result is replied as listOf(null).
                0 -> api.registrar.instanceManager.addDartCreatedInstance(api.instance(), args[0] as Long)
                1 -> api.setCookie(args[0] as CookieManager, args[1] as String, args[2] as String)
                3 -> api.setAcceptThirdPartyCookies(args[0] as CookieManager, args[1] as WebView, args[2] as Boolean)
                else -> unknown(index)
            }
        }
    }
}

/**
 * The WebView method by index: 0 pigeon_defaultConstructor, 1 setDownloadListener, 2 settings, 3 setWebChromeClient,
 * 4 setBackgroundColor, 5 destroy, 6 loadData, 7 loadDataWithBaseUrl, 8 loadUrl, 9 postUrl, 10 getUrl, 11 goForward,
 * 12 canGoBack, 13 canGoForward, 14 goBack, 15 reload, 16 clearCache, 17 evaluateJavascript (replies when done),
 * 18 getTitle, 19 setWebContentsDebuggingEnabled, 20 setWebViewClient, 21 addJavaScriptChannel, 22 removeJavaScriptChannel.
 */
@Suppress("UNCHECKED_CAST")
class WebViewHandler(private val api: ProxyApi, private val index: Int) : Messenger.MessageHandler {
    override fun onMessage(message: Any?, reply: (Any?) -> Unit) {
        val args = message as List<*>
        // Reads the first argument as the view on each use; only setWebContentsDebuggingEnabled,
        // whose first argument is a flag, never calls it.
        fun view() = args[0] as WebView
        // Like cookie removal, the reply waits for the callback; a success result of "2" is
        // replied as listOf("2").
        if (index == 17) return api.evaluateJavascript(view(), args[1] as String, later(reply))
        answer(reply) {
            when (index) {
                // Here the first argument is the new view's identifier rather than a view; the
                // created WebView is stored under it.
                0 -> api.registrar.instanceManager.addDartCreatedInstance(api.pigeonDefaultConstructor(), args[0] as Long)
                1 -> api.setDownloadListener(view(), args[1] as DownloadListener?)
                // Registers the view's settings object under the identifier given as the second
                // argument.
                2 -> api.registrar.instanceManager.addDartCreatedInstance(api.settings(view()), args[1] as Long)
                3 -> api.setWebChromeClient(view(), args[1] as WebChromeClient?)
                4 -> api.setBackgroundColor(view(), args[1] as Long)
                5 -> api.destroy(view())
                6 -> api.loadData(view(), args[1] as String, args[2] as String?, args[3] as String?)
                7 -> api.loadDataWithBaseUrl(view(), args[1] as String?, args[2] as String, args[3] as String?,
                    args[4] as String?, args[5] as String?)
                // At runtime only the Map type is checked, not its key and value types, which is
                // why the class suppresses unchecked-cast warnings.
                8 -> api.loadUrl(view(), args[1] as String, args[2] as Map<String, String>)
                9 -> api.postUrl(view(), args[1] as String, args[2] as ByteArray)
                10 -> api.getUrl(view())
                11 -> api.goForward(view())
                12 -> api.canGoBack(view())
                13 -> api.canGoForward(view())
                14 -> api.goBack(view())
                15 -> api.reload(view())
                16 -> api.clearCache(view(), args[1] as Boolean)
                18 -> api.getTitle(view())
                // A global setting that takes a flag as the first argument and involves no view.
                19 -> api.setWebContentsDebuggingEnabled(args[0] as Boolean)
                20 -> api.setWebViewClient(view(), args[1] as WebViewClient?)
                // The channel is passed on untyped; the !! turns a null second argument into an
                // error reply.
                21 -> api.addJavaScriptChannel(view(), args[1]!!)
                22 -> api.removeJavaScriptChannel(view(), args[1] as String)
                else -> unknown(index)
            }
        }
    }
}
