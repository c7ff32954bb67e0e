/*
 * Declares the native interfaces that the webview message handlers call, and the codec their
 * channels use. Through its registrar, each API reaches the shared instance manager, which maps
 * Dart identifiers to native objects. A constructor-like call creates an object and registers it
 * there, and later messages pass that object back as an argument.
 */
package webview

import android.net.http.SslCertificate
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import messaging.Codec

/** The webview channels' codec: the engine's messenger carries objects within the process, so messages pass as they are. */
class ProxyApiCodec : Codec {
    /**
     * Encode and decode both return their argument, so a round trip yields the very same object.
     */
    override fun encode(message: Any?) = message

    override fun decode(message: Any?) = message
}

/**
 * All instance manager channels share this holder, and lazy returns the same codec instance on
 * every access.
 */
object InstanceManagerApiSupport {
    /** The instance manager channels' codec, made on first use. */
    val codec: Lazy<Codec> = lazy { ProxyApiCodec() }
}

/** Keeps the native objects Dart refers to by identifier. */
interface InstanceManagerApi {
    /**
     * The handlers call this for objects Dart asks to create, such as a new WebView, its settings
     * or a CookieManager.
     */
    fun addDartCreatedInstance(instance: Any, identifier: Long)

    /**
     * Receives the identifier from a removeStrongReference message.
     */
    fun remove(identifier: Long)

    /**
     * Drops every entry at once.
     */
    fun clear()
}

/** What the webview APIs share: the instance manager and their channels' codec. */
interface ProxyApiRegistrar {
    val instanceManager: InstanceManagerApi

    fun codec(): Codec
}

/** The native side of Dart's SslCertificate.DName and WebView calls. */
interface ProxyApi {
    /**
     * Handlers register created objects through this registrar's instance manager.
     */
    val registrar: ProxyApiRegistrar

    fun getCName(dName: SslCertificate.DName): String
    fun getDName(dName: SslCertificate.DName): String
    fun getOName(dName: SslCertificate.DName): String
    fun getUName(dName: SslCertificate.DName): String

    /**
     * The handler stores the returned view under the identifier that Dart supplied.
     */
    fun pigeonDefaultConstructor(): WebView
    fun setDownloadListener(webView: WebView, listener: DownloadListener?)
    fun settings(webView: WebView): WebSettings
    fun setWebChromeClient(webView: WebView, client: WebChromeClient?)
    /**
     * The color arrives from the message as a Long.
     */
    fun setBackgroundColor(webView: WebView, color: Long)
    fun destroy(webView: WebView)
    fun loadData(webView: WebView, data: String, mimeType: String?, encoding: String?)
    fun loadDataWithBaseUrl(webView: WebView, baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?)
    fun loadUrl(webView: WebView, url: String, headers: Map<String, String>)
    fun postUrl(webView: WebView, url: String, data: ByteArray)
    /**
     * A null result is replied as listOf(null).
     */
    fun getUrl(webView: WebView): String?
    fun goForward(webView: WebView)
    fun canGoBack(webView: WebView): Boolean
    fun canGoForward(webView: WebView): Boolean
    fun goBack(webView: WebView)
    fun reload(webView: WebView)
    fun clearCache(webView: WebView, includeDiskFiles: Boolean)
    /**
     * Asynchronous: the result reaches the handler through callback, and the handler turns it into
     * the reply.
     */
    fun evaluateJavascript(webView: WebView, javascriptString: String, callback: (Result<String?>) -> Unit)
    fun getTitle(webView: WebView): String?
    fun setWebContentsDebuggingEnabled(enabled: Boolean)
    fun setWebViewClient(webView: WebView, client: WebViewClient?)
    /**
     * The channel object is untyped; the handler rejects only null.
     */
    fun addJavaScriptChannel(webView: WebView, channel: Any)
    fun removeJavaScriptChannel(webView: WebView, name: String)
}

/** The native side of Dart's CookieManager calls. */
interface CookieManagerApi {
    val registrar: ProxyApiRegistrar

    /**
     * The handler registers the returned manager under Dart's identifier.
     */
    fun instance(): CookieManager
    fun setCookie(cookieManager: CookieManager, url: String, value: String)
    /**
     * Also asynchronous; the Boolean from the callback becomes the single element of the reply.
     */
    fun removeAllCookies(cookieManager: CookieManager, callback: (Result<Boolean>) -> Unit)
    fun setAcceptThirdPartyCookies(cookieManager: CookieManager, webView: WebView, accept: Boolean)
}
