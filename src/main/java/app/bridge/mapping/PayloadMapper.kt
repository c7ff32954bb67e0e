/*
 * Converts the app's auth, wallet and SIWE objects to and from the plain maps, JSON values and
 * strings passed over a Flutter bridge, and attaches or detaches WebView host-API handlers on
 * named message channels. All logic sits in @JvmStatic companion functions that share no mutable
 * state. The setUp functions act on a Messenger, the suspend functions read a response body or
 * update a store, and the others compute results from their arguments and the objects passed in.
 * userToMap feeds toAuthStateMap, and serializerForType ends in asNullable. mergeFormats drives
 * appendTree and then normalizeTree, and readBodyText ends in decodeText. The rest are
 * self-contained helpers for parsing, escaping and arithmetic on numbers, bytes and strings.
 */
package app.bridge.mapping

import android.util.Log

import audio.AudioContextConfig

import auth.AuthMethod
import auth.AuthState
import auth.Authenticated
import auth.AuthenticatedUnverified
import auth.CustomAuthAccount
import auth.CustomJwtMethod
import auth.DiscordOAuthAccount
import auth.EmailAccount
import auth.EmailMethod
import auth.EthereumWalletAccount
import auth.ExternalWalletAccount
import auth.GoogleOAuthAccount
import auth.NotReady
import auth.OAuthMethod
import auth.PhoneAccount
import auth.SiweMethod
import auth.SmsMethod
import auth.SolanaWalletAccount
import auth.TwitterOAuthAccount
import auth.Unauthenticated
import auth.User

import bytes.ByteSource
import bytes.ByteSources

import channels.MessageChannel

import com.google.crypto.tink.shaded.protobuf.ByteString

import content.MediaType
import content.MessageWithHeaders

import datetime.FieldFormatBuilder
import datetime.FieldPadding
import datetime.PaddedFieldDirective
import datetime.TimeFormatBuilder

import ethereum.EthereumWallet

import features.ConditionalFeature
import features.FeatureEntry
import features.FeatureRegistry

import format.ConcatenatedPart
import format.FormatPart
import format.FormatTree
import format.TrailingPart

import http.Response

import messaging.Codec
import messaging.Messenger
import io.flutter.plugin.common.MethodCall as MethodInvocation

import modules.ContextualProvider
import modules.SerializerRegistry

import platform.CharsetSupport
import platform.SerializerLookup

import plugins.PluginDefinition

import request.ClientRequest

import runtime.NullableTypeSerializer
import runtime.PlatformSupport

import serialization.InterfaceSerializer
import serialization.SerializerCaches
import serialization.TypeSerializer


import shared.SharedFunctions

import siwe.SiweMessageParams
import siwe.WalletClientInfo

import solana.SolanaWallet

import status.ResultState
import status.SuccessState

import store.KeyValueStore

import structure.BasicFormatPart

import typeinfo.TypeDescriptor

import wallet.WalletClientType

import webview.CookieManagerApi
import webview.CookieManagerHandler
import webview.InstanceManagerApi
import webview.InstanceManagerApiSupport
import webview.InstanceManagerHandler
import webview.ProxyApi
import webview.ProxyApiCodec
import webview.SslCertificateDNameHandler
import webview.WebViewHandler

import java.lang.reflect.Array as ReflectArray
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import kotlin.reflect.KType
import kotlin.reflect.typeOf

import org.json.JSONArray
import org.json.JSONObject

/**
 * Abstract base whose only instance state is kind. It replaces hashCode and toString, and the
 * bridge functions live in the static companion below.
 */
abstract class PayloadMapper {
    @JvmField
    val kind: Int = 26

    /**
     * Hashes the simple class name from toString, so two instances of the same subclass give equal
     * hash codes whatever their other state. equals is not overridden here, so such instances
     * still compare by identity.
     */
    override fun hashCode(): Int {
        return when (kind) {
            26 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    /**
     * Returns the bare class name. The !! throws for an anonymous subclass, whose simpleName is
     * null.
     */
    override fun toString(): String {
        return when (kind) {
            26 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
        // Export mapping: AuthState/User/LinkedAccounts
        @JvmStatic
        fun toAuthStateMap(authState: AuthState): Map<String, Any?> {
            // Each state becomes a map with a "type" discriminator, and only Authenticated adds a
            // "user" map built by userToMap. Any other AuthState subtype falls back to "NotReady"
            // instead of failing.
            return when (authState) {
                is NotReady -> mapOf("type" to "NotReady")
                is Unauthenticated -> mapOf("type" to "Unauthenticated")
                is AuthenticatedUnverified -> mapOf("type" to "AuthenticatedUnverified")
                is Authenticated -> mapOf("type" to "Authenticated", "user" to userToMap(authState.user))
                else -> mapOf("type" to "NotReady")
            }
        }

        @JvmStatic
        fun userToMap(user: User): Map<String, Any?> {
            // Each linked account becomes a map whose type string and key names the receiving side
            // must match exactly. The OAuth kinds use snake_case keys, while the wallet kinds use
            // camelCase. An unrecognised account class is reduced to its simple class name, or to
            // "Unknown" when the class has none.
            val linkedAccountsList = user.linkedAccounts.map { account ->
                when (account) {
                    is EmailAccount -> mapOf("type" to "email", "emailAddress" to account.emailAddress)
                    is PhoneAccount -> mapOf("type" to "phoneNumber", "phoneNumber" to account.phoneNumber)
                    is CustomAuthAccount -> mapOf("type" to "customAuth", "customUserId" to account.customUserId)
                    is EthereumWalletAccount -> mapOf(
                        "type" to "ethereumWallet",
                        "id" to account.id,
                        "address" to account.address,
                        "chainId" to account.chainId,
                        "recoveryMethod" to account.recoveryMethod,
                        "hdWalletIndex" to account.hdWalletIndex
                    )
                    is SolanaWalletAccount -> mapOf(
                        "type" to "solanaWallet",
                        "id" to account.id,
                        "address" to account.address,
                        "chainId" to account.chainId,
                        "recoveryMethod" to account.recoveryMethod,
                        "hdWalletIndex" to account.hdWalletIndex
                    )
                    is GoogleOAuthAccount -> mapOf(
                        "type" to "google_oauth",
                        "subject" to account.subject,
                        "email" to account.email,
                        "name" to account.name,
                        "first_verified_at" to account.firstVerifiedAt,
                        "latest_verified_at" to account.latestVerifiedAt
                    )
                    is TwitterOAuthAccount -> mapOf(
                        "type" to "twitter_oauth",
                        "subject" to account.subject,
                        "username" to account.username,
                        "name" to account.name,
                        "profile_picture_url" to account.profilePictureUrl,
                        "first_verified_at" to account.firstVerifiedAt,
                        "latest_verified_at" to account.latestVerifiedAt
                    )
                    is DiscordOAuthAccount -> mapOf(
                        "type" to "discord_oauth",
                        "subject" to account.subject,
                        "username" to account.username,
                        "email" to account.email,
                        "first_verified_at" to account.firstVerifiedAt,
                        "latest_verified_at" to account.latestVerifiedAt
                    )
                    is ExternalWalletAccount -> mapOf(
                        "type" to "wallet",
                        "address" to account.address,
                        "chainType" to account.chainType.name,
                        "chainId" to account.chainId,
                        "walletClientType" to account.walletClientType,
                        "connectorType" to account.connectorType,
                        "firstVerifiedAt" to account.firstVerifiedAt,
                        "latestVerifiedAt" to account.latestVerifiedAt
                    )
                    else -> mapOf("type" to (account::class.simpleName ?: "Unknown"))
                }
            }

            // Read from the current session when this runs. With no current session or no tokens,
            // "identityToken" is present in the map with a null value rather than left out.
            val idToken = user.client.authManager.sessionStore.sessionState.current()?.tokens?.identityToken

            return mapOf(
                "id" to user.id,
                "linkedAccounts" to linkedAccountsList,
                "identityToken" to idToken
            )
        }

        // Wallet mapping helpers
        @JvmStatic
        fun ethereumWalletToMap(wallet: EthereumWallet): Map<String, Any?> {
            // Uses the same keys as the ethereumWallet linked-account entry in userToMap, plus
            // chainType taken from the chain type's name. Keep the two in step when adding a
            // field.
            return mapOf(
                "type" to "ethereumWallet",
                "id" to wallet.id,
                "address" to wallet.address,
                "chainId" to wallet.chainId,
                "recoveryMethod" to wallet.recoveryMethod,
                "hdWalletIndex" to wallet.hdWalletIndex,
                "chainType" to wallet.chainType.name
            )
        }

        @JvmStatic
        fun solanaWalletToMap(wallet: SolanaWallet): Map<String, Any?> {
            // Mirrors ethereumWalletToMap under the "solanaWallet" discriminator, with the same
            // keys in the same order.
            return mapOf(
                "type" to "solanaWallet",
                "id" to wallet.id,
                "address" to wallet.address,
                "chainId" to wallet.chainId,
                "recoveryMethod" to wallet.recoveryMethod,
                "hdWalletIndex" to wallet.hdWalletIndex,
                "chainType" to wallet.chainType.name
            )
        }

        /**
         * Resolves a serializer for a full KType in three steps. It tries caches keyed by class,
         * or by class and type arguments. It then builds one from compiled, contextual or
         * interface fallbacks, and finally wraps the result for nullable types. It returns null
         * when nothing fits or an argument serializer cannot be found.
         */
        @JvmStatic
        fun serializerForType(module: SerializerRegistry, type: KType, failOnMissingArgument: Boolean): TypeSerializer? {
            val kclass = PlatformSupport.classOf(type)
            val nullable = type.isMarkedNullable
            // Every type argument needs a concrete type. A star projection such as List<*> has a
            // null type and aborts the whole lookup with IllegalArgumentException.
            val typeArguments = type.arguments.map { projection ->
                val argumentType = projection.type
                if (argumentType == null) {
                    throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $argumentType")
                }
                argumentType
            }
            // The caches take only the class, plus any type arguments, and not the module. They
            // are skipped for an interface that has a contextual serializer in this module, and
            // for every parametrized type once the module has any interface contextual, so a
            // module-specific serializer is not masked by a shared cached one.
            val cached: TypeSerializer? = if (typeArguments.isEmpty()) {
                if (!PlatformSupport.isInterface(kclass) || SerializerRegistry.contextualFor(module, kclass) == null) {
                    if (nullable) {
                        SerializerCaches.nullableClassCache.get(kclass)
                    } else {
                        SerializerCaches.classCache.get(kclass)
                    }
                } else {
                    null
                }
            } else if (!module.hasInterfaceContextual) {
                if (!nullable) {
                    SerializerCaches.parametrizedCache.get(kclass, typeArguments).getOrNull()
                } else {
                    SerializerCaches.nullableParametrizedCache.get(kclass, typeArguments).getOrNull()
                }
            } else {
                null
            }
            // A cache hit is returned as it is, without an asNullable call. For nullable types the
            // lookup above reads the nullable caches instead.
            if (cached != null) {
                return cached
            }
            // Order for a class without type arguments: the compiled serializer, then the module's
            // contextual serializer, then an InterfaceSerializer for interfaces. A concrete class
            // with neither of the first two gives null.
            val serializer: TypeSerializer? = if (typeArguments.isEmpty()) {
                SerializerLookup.compiledSerializer(kclass)
                    ?: SerializerRegistry.contextualFor(module, kclass)
                    ?: if (PlatformSupport.isInterface(kclass)) InterfaceSerializer(kclass) else null
            } else {
                // If the argument serializers cannot be resolved, the function returns null at
                // once without trying the contextual or interface fallbacks. failOnMissingArgument
                // is passed on unchanged.
                val argumentSerializers = SerializerLookup.argumentSerializers(module, typeArguments, failOnMissingArgument)
                    ?: return null
                // The lambda supplies the first type argument's classifier. Without a parametrized
                // serializer, the module's contextual one is used, then interfaces get a fallback.
                SerializerLookup.parametrizedSerializer(kclass, argumentSerializers) { typeArguments[0].classifier }
                    ?: run {
                        // Reads the module's contextual provider map directly, keyed by the raw
                        // class. The plain-class path above goes through
                        // SerializerRegistry.contextualFor instead.
                        val contextualProvider = (module.contextualProviders as Map<*, *>)[kclass] as ContextualProvider?
                        contextualProvider?.serializer
                            ?: if (PlatformSupport.isInterface(kclass)) InterfaceSerializer(kclass) else null
                    }
            }
            // Example: for String? the String serializer found above is wrapped by asNullable,
            // while for Map<String, Int> the built serializer is returned unwrapped.
            return if (serializer != null) (if (nullable) asNullable(serializer) else serializer) else null
        }

        @JvmStatic
        fun setUpInstanceManager(binaryMessenger: Messenger, api: InstanceManagerApi?) {
            // Each channel is paired with an InstanceManagerHandler index: 0 for
            // removeStrongReference and 1 for clear. Channel names and indices must stay matched.
            // A null api sets a null handler on both channels, detaching them from this messenger.
            val codec = InstanceManagerApiSupport.codec
            val removeStrongReferenceChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                codec.value, null
            )
            if (api != null) {
                removeStrongReferenceChannel.setHandler(InstanceManagerHandler(api, 0))
            } else {
                removeStrongReferenceChannel.setHandler(null)
            }
            val clearChannel = MessageChannel(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.clear",
                codec.value, null
            )
            if (api != null) {
                clearChannel.setHandler(InstanceManagerHandler(api, 1))
            } else {
                clearChannel.setHandler(null)
            }
        }

        @JvmStatic
        fun setUpSslCertificateDName(binaryMessenger: Messenger, api: ProxyApi?) {
            val registrar = api?.registrar
            // All four channels share one codec: the registrar's codec when the api has a
            // registrar, otherwise a new ProxyApiCodec. This still gives a codec when api is null
            // and handlers are only being cleared.
            val codec: Codec = if (registrar != null) registrar.codec() else ProxyApiCodec()
            val getCNameChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getCName", codec, null)
            // Handler indices 0 to 3 pair getCName, getDName, getOName and getUName with
            // SslCertificateDNameHandler in that order.
            if (api != null) {
                getCNameChannel.setHandler(SslCertificateDNameHandler(api, 0))
            } else {
                getCNameChannel.setHandler(null)
            }
            val getDNameChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getDName", codec, null)
            if (api != null) {
                getDNameChannel.setHandler(SslCertificateDNameHandler(api, 1))
            } else {
                getDNameChannel.setHandler(null)
            }
            val getONameChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getOName", codec, null)
            if (api != null) {
                getONameChannel.setHandler(SslCertificateDNameHandler(api, 2))
            } else {
                getONameChannel.setHandler(null)
            }
            val getUNameChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getUName", codec, null)
            if (api != null) {
                getUNameChannel.setHandler(SslCertificateDNameHandler(api, 3))
            } else {
                getUNameChannel.setHandler(null)
            }
        }

        @JvmStatic
        fun setUpCookieManager(binaryMessenger: Messenger, api: CookieManagerApi?) {
            val registrar = api?.registrar
            // Same codec choice as the SSL certificate setup. CookieManagerHandler indices 0 to 3
            // pair instance, setCookie, removeAllCookies and setAcceptThirdPartyCookies.
            val codec: Codec = if (registrar != null) registrar.codec() else ProxyApiCodec()
            val instanceChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.instance", codec, null)
            if (api != null) {
                instanceChannel.setHandler(CookieManagerHandler(api, 0))
            } else {
                instanceChannel.setHandler(null)
            }
            val setCookieChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.setCookie", codec, null)
            if (api != null) {
                setCookieChannel.setHandler(CookieManagerHandler(api, 1))
            } else {
                setCookieChannel.setHandler(null)
            }
            val removeAllCookiesChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.removeAllCookies", codec, null)
            if (api != null) {
                removeAllCookiesChannel.setHandler(CookieManagerHandler(api, 2))
            } else {
                removeAllCookiesChannel.setHandler(null)
            }
            val setAcceptThirdPartyCookiesChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.setAcceptThirdPartyCookies", codec, null)
            if (api != null) {
                setAcceptThirdPartyCookiesChannel.setHandler(CookieManagerHandler(api, 3))
            } else {
                setAcceptThirdPartyCookiesChannel.setHandler(null)
            }
        }

        @JvmStatic
        fun setUpWebView(binaryMessenger: Messenger, api: ProxyApi?) {
            val registrar = api?.registrar
            // The WebViewHandler indices are not in registration order. defaultConstructor is 0,
            // settings 2, loadData 6, canGoBack 12 and goForward 11. When adding or moving a
            // channel, match the index to the operation the handler dispatches on, not to its
            // position here.
            val codec: Codec = if (registrar != null) registrar.codec() else ProxyApiCodec()
            val defaultConstructorChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_defaultConstructor", codec, null)
            if (api != null) {
                defaultConstructorChannel.setHandler(WebViewHandler(api, 0))
            } else {
                defaultConstructorChannel.setHandler(null)
            }
            val settingsChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.settings", codec, null)
            if (api != null) {
                settingsChannel.setHandler(WebViewHandler(api, 2))
            } else {
                settingsChannel.setHandler(null)
            }
            val loadDataChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.loadData", codec, null)
            if (api != null) {
                loadDataChannel.setHandler(WebViewHandler(api, 6))
            } else {
                loadDataChannel.setHandler(null)
            }
            val loadDataWithBaseUrlChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.loadDataWithBaseUrl", codec, null)
            if (api != null) {
                loadDataWithBaseUrlChannel.setHandler(WebViewHandler(api, 7))
            } else {
                loadDataWithBaseUrlChannel.setHandler(null)
            }
            val loadUrlChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.loadUrl", codec, null)
            if (api != null) {
                loadUrlChannel.setHandler(WebViewHandler(api, 8))
            } else {
                loadUrlChannel.setHandler(null)
            }
            val postUrlChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.postUrl", codec, null)
            if (api != null) {
                postUrlChannel.setHandler(WebViewHandler(api, 9))
            } else {
                postUrlChannel.setHandler(null)
            }
            val getUrlChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.getUrl", codec, null)
            if (api != null) {
                getUrlChannel.setHandler(WebViewHandler(api, 10))
            } else {
                getUrlChannel.setHandler(null)
            }
            val canGoBackChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.canGoBack", codec, null)
            if (api != null) {
                canGoBackChannel.setHandler(WebViewHandler(api, 12))
            } else {
                canGoBackChannel.setHandler(null)
            }
            val canGoForwardChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.canGoForward", codec, null)
            if (api != null) {
                canGoForwardChannel.setHandler(WebViewHandler(api, 13))
            } else {
                canGoForwardChannel.setHandler(null)
            }
            val goBackChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.goBack", codec, null)
            if (api != null) {
                goBackChannel.setHandler(WebViewHandler(api, 14))
            } else {
                goBackChannel.setHandler(null)
            }
            val goForwardChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.goForward", codec, null)
            if (api != null) {
                // goForward takes index 11 although it is registered after goBack, which takes 14.
                goForwardChannel.setHandler(WebViewHandler(api, 11))
            } else {
                goForwardChannel.setHandler(null)
            }
            val reloadChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.reload", codec, null)
            if (api != null) {
                reloadChannel.setHandler(WebViewHandler(api, 15))
            } else {
                reloadChannel.setHandler(null)
            }
            val clearCacheChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.clearCache", codec, null)
            if (api != null) {
                clearCacheChannel.setHandler(WebViewHandler(api, 16))
            } else {
                clearCacheChannel.setHandler(null)
            }
            val evaluateJavascriptChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.evaluateJavascript", codec, null)
            if (api != null) {
                evaluateJavascriptChannel.setHandler(WebViewHandler(api, 17))
            } else {
                evaluateJavascriptChannel.setHandler(null)
            }
            val getTitleChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.getTitle", codec, null)
            if (api != null) {
                getTitleChannel.setHandler(WebViewHandler(api, 18))
            } else {
                getTitleChannel.setHandler(null)
            }
            val setWebContentsDebuggingEnabledChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setWebContentsDebuggingEnabled", codec, null)
            if (api != null) {
                setWebContentsDebuggingEnabledChannel.setHandler(WebViewHandler(api, 19))
            } else {
                setWebContentsDebuggingEnabledChannel.setHandler(null)
            }
            val setWebViewClientChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setWebViewClient", codec, null)
            if (api != null) {
                setWebViewClientChannel.setHandler(WebViewHandler(api, 20))
            } else {
                setWebViewClientChannel.setHandler(null)
            }
            val addJavaScriptChannelChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.addJavaScriptChannel", codec, null)
            if (api != null) {
                addJavaScriptChannelChannel.setHandler(WebViewHandler(api, 21))
            } else {
                addJavaScriptChannelChannel.setHandler(null)
            }
            val removeJavaScriptChannelChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.removeJavaScriptChannel", codec, null)
            if (api != null) {
                removeJavaScriptChannelChannel.setHandler(WebViewHandler(api, 22))
            } else {
                removeJavaScriptChannelChannel.setHandler(null)
            }
            val setDownloadListenerChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setDownloadListener", codec, null)
            // setDownloadListener, setWebChromeClient, setBackgroundColor and destroy take the low
            // indices 1, 3, 4 and 5 although they are registered last.
            if (api != null) {
                setDownloadListenerChannel.setHandler(WebViewHandler(api, 1))
            } else {
                setDownloadListenerChannel.setHandler(null)
            }
            val setWebChromeClientChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setWebChromeClient", codec, null)
            if (api != null) {
                setWebChromeClientChannel.setHandler(WebViewHandler(api, 3))
            } else {
                setWebChromeClientChannel.setHandler(null)
            }
            val setBackgroundColorChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setBackgroundColor", codec, null)
            if (api != null) {
                setBackgroundColorChannel.setHandler(WebViewHandler(api, 4))
            } else {
                setBackgroundColorChannel.setHandler(null)
            }
            val destroyChannel = MessageChannel(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.destroy", codec, null)
            if (api != null) {
                destroyChannel.setHandler(WebViewHandler(api, 5))
            } else {
                destroyChannel.setHandler(null)
            }
        }

        @JvmStatic
        fun toUpperSnakeCase(s: String): String {
            // Inserts an underscore between any character and a following uppercase letter, then
            // replaces a single space between two characters with an underscore, then uppercases
            // with Locale.ROOT so the device locale has no effect. Matches do not overlap:
            // "fooBar" gives "FOO_BAR", but "ABC" gives "A_BC" and "a b c" gives "A_B C", because
            // a character used by one match cannot start the next.
            val withUnderscores = Pattern.compile("(.)(\\p{Upper})").matcher(s).replaceAll("\$1_\$2")
            val withoutSpaces = Pattern.compile("(.) (.)").matcher(withUnderscores).replaceAll("\$1_\$2")
            return withoutSpaces.uppercase(Locale.ROOT)
        }

        // Parses an unsigned decimal number; null on bad input or overflow
        @JvmStatic
        fun parseUIntOrNull(s: String): UInt? {
            // Checks the radix that the digit loop below hard-codes as 10.
            SharedFunctions.checkRadix(10)
            val length = s.length
            if (length == 0) {
                return null
            }
            var result = 0
            val first = s[0]
            val start: Int
            // Any first character below '0' is treated as a sign. Only '+' followed by at least
            // one more character passes, so "-1", "+" and " 1" return null.
            if (first < '0') {
                start = 1
                if (length == 1 || first != '+') {
                    return null
                }
            } else {
                start = 0
            }
            // Two-stage overflow guard. While result stays at or below this starting threshold, no
            // exact check is made. Once it exceeds the threshold, the limit is raised once to the
            // largest unsigned Int divided by 10 (429496729), and exceeding that limit too returns
            // null.
            var limitBeforeMul = 119304647
            for (i in start until length) {
                // Character.digit also accepts non-ASCII decimal digits, such as Arabic-Indic
                // ones, so those parse as their numeric values. Any other character returns null.
                val digit = Character.digit(s[i].code, 10)
                if (digit < 0) {
                    return null
                }
                if (Integer.compareUnsigned(result, limitBeforeMul) > 0) {
                    if (limitBeforeMul != 119304647) {
                        return null
                    }
                    limitBeforeMul = Integer.divideUnsigned(-1, 10)
                    if (Integer.compareUnsigned(result, limitBeforeMul) > 0) {
                        return null
                    }
                }
                // Multiplying by 10 cannot wrap once result is at most 429496729, but adding the
                // digit can. An unsigned sum below shifted means the sum wrapped. "4294967295"
                // ends with 4294967290 + 5 and is kept, while "4294967296" wraps 4294967290 + 6 to
                // 0 and returns null.
                val shifted = result * 10
                result = digit + shifted
                if (Integer.compareUnsigned(result, shifted) < 0) {
                    return null
                }
            }
            // result holds the unsigned bits in an Int. toUInt reinterprets them, so values above
            // Int.MAX_VALUE come back intact.
            return result.toUInt()
        }

        // Parses an unsigned decimal number; null on bad input or overflow
        @JvmStatic
        fun parseULongOrNull(s: String): ULong? {
            SharedFunctions.checkRadix(10)
            val length = s.length
            if (length == 0) {
                return null
            }
            var start = 0
            val first = s[0]
            if (first < '0') {
                start = 1
                if (length == 1 || first != '+') {
                    return null
                }
            }
            val radix = 10L
            var result = 0L
            // Same two-stage guard as parseUIntOrNull. The raised limit is the largest unsigned
            // Long divided by 10, 1844674407370955161.
            var limitBeforeMul = 512409557603043100L
            for (i in start until length) {
                val digit = Character.digit(s[i].code, 10)
                if (digit < 0) {
                    return null
                }
                if (java.lang.Long.compareUnsigned(result, limitBeforeMul) > 0) {
                    if (limitBeforeMul != 512409557603043100L) {
                        return null
                    }
                    limitBeforeMul = java.lang.Long.divideUnsigned(-1L, radix)
                    if (java.lang.Long.compareUnsigned(result, limitBeforeMul) > 0) {
                        return null
                    }
                }
                val shifted = result * radix
                // digit is 0 to 9 here, so masking it to 32 bits leaves it unchanged. The unsigned
                // comparison then catches a wrapped sum: "18446744073709551615" is accepted, while
                // "18446744073709551616" wraps to 0 and returns null.
                result = (digit.toLong() and 0xffffffffL) + shifted
                if (java.lang.Long.compareUnsigned(result, shifted) < 0) {
                    return null
                }
            }
            return result.toULong()
        }

        /**
         * Turns any value into something org.json accepts. null becomes JSONObject.NULL,
         * collections and arrays become JSONArray, and maps become JSONObject. JSON values, boxed
         * primitives and strings pass through, other java.* objects become their toString text,
         * and anything else becomes null. Nested values go through the same function.
         */
        @JvmStatic
        fun wrapForJson(o: Any?): Any? {
            if (o == null) {
                return JSONObject.NULL
            }
            if (o is JSONArray || o is JSONObject) {
                return o
            }
            if (o == JSONObject.NULL) {
                return o
            }
            // Any exception in this block, such as the ClassCastException from a non-String map
            // key, is swallowed and the value maps to null. Each recursive call has its own catch,
            // so a bad nested map becomes null in its slot while its parent is still built.
            // Android's JSONObject.put with a null value leaves that key out.
            try {
                if (o is Collection<*>) {
                    val array = JSONArray()
                    for (item in o) {
                        array.put(wrapForJson(item))
                    }
                    return array
                }
                // Primitive arrays such as IntArray are read through java.lang.reflect.Array,
                // which boxes each element, so the elements reach the primitive pass-through
                // below.
                if (o.javaClass.isArray) {
                    val array = JSONArray()
                    val length = ReflectArray.getLength(o)
                    for (i in 0 until length) {
                        array.put(wrapForJson(ReflectArray.get(o, i)))
                    }
                    return array
                }
                if (o is Map<*, *>) {
                    val jsonObject = JSONObject()
                    for (entry in o.entries) {
                        jsonObject.put(entry.key as String, wrapForJson(entry.value))
                    }
                    return jsonObject
                }
                if (o is Boolean || o is Byte || o is Char || o is Double || o is Float || o is Int || o is Long ||
                    o is Short || o is String
                ) {
                    return o
                }
                // Example: a java.util.Date or java.math.BigDecimal is sent as its toString text,
                // while an app class that matched nothing above returns null. A class without a
                // package object throws here, and the catch maps that to null too.
                if (o.javaClass.getPackage().name.startsWith("java.")) {
                    return o.toString()
                }
            } catch (e: Exception) {
            }
            return null
        }

        @JvmStatic
        fun authMethodType(method: AuthMethod): String {
            // The when has no else branch, so it compiles only while these five cases cover every
            // AuthMethod. A new subtype needs a branch here and in toAuthMethodMap. The strings
            // are wire identifiers; for example, an email login reports "passwordless".
            return when (method) {
                is CustomJwtMethod -> "custom_jwt_account"
                is SmsMethod -> "passwordless_sms"
                is EmailMethod -> "passwordless"
                is SiweMethod -> "siwe"
                is OAuthMethod -> "oauth"
            }
        }

        @JvmStatic
        fun parseAudioAttributes(call: MethodInvocation): AudioContextConfig {
            // Every argument is required. A missing or null value throws IllegalStateException
            // naming the key. A value of the wrong type, such as an Int for isSpeakerphoneOn,
            // throws ClassCastException from the cast before any config is built.
            val isSpeakerphoneOn = call.argument("isSpeakerphoneOn") as Boolean?
                ?: throw IllegalStateException("isSpeakerphoneOn is required")
            val stayAwake = call.argument("stayAwake") as Boolean?
                ?: throw IllegalStateException("stayAwake is required")
            val contentType = call.argument("contentType") as Int?
                ?: throw IllegalStateException("contentType is required")
            val usageType = call.argument("usageType") as Int?
                ?: throw IllegalStateException("usageType is required")
            val audioFocus = call.argument("audioFocus") as Int?
                ?: throw IllegalStateException("audioFocus is required")
            val audioMode = call.argument("audioMode") as Int?
                ?: throw IllegalStateException("audioMode is required")

            return AudioContextConfig(
                isSpeakerphoneOn = isSpeakerphoneOn,
                stayAwake = stayAwake,
                contentType = contentType,
                usageType = usageType,
                audioFocus = audioFocus,
                audioMode = audioMode
            )
        }

        @JvmStatic
        fun toAuthMethodMap(method: AuthMethod): Map<String, Any?> {
            // Produces only the credential fields for each method, with no type key;
            // authMethodType supplies the type string separately. Key styles differ per method:
            // OAuth uses snake_case, the others camelCase.
            return when (method) {
                is CustomJwtMethod -> mapOf("token" to method.token)
                is SmsMethod -> mapOf("phoneNumber" to method.phoneNumber, "code" to method.code)
                is EmailMethod -> mapOf("email" to method.email, "code" to method.code)
                is SiweMethod -> {
                    val signedMessage = method.signedMessage
                    val params = mutableMapOf<String, Any?>(
                        "message" to signedMessage.message,
                        "signature" to signedMessage.signature,
                        "chainId" to signedMessage.chainId
                    )
                    // Optional SIWE fields are added only when present. A null wallet client type
                    // or connector type leaves the key out of the map rather than storing null.
                    val walletClientType = signedMessage.walletClientType
                    if (walletClientType != null) {
                        params["walletClientType"] = walletClientType.id
                    }
                    val connectorType = signedMessage.connectorType
                    if (connectorType != null) {
                        params["connectorType"] = connectorType
                    }
                    params
                }
                is OAuthMethod -> mapOf(
                    "authorization_code" to method.authorizationCode,
                    "code_verifier" to method.codeVerifier,
                    "state_code" to method.stateCode
                )
            }
        }

        @JvmStatic
        fun errorDetails(e: Throwable): List<String> {
            // Returns three strings: the exception's simple class name, its toString text (class
            // plus message), and one string joining the cause with the full stack trace from
            // Log.getStackTraceString.
            return listOf(
                e.javaClass.simpleName,
                e.toString(),
                "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
            )
        }

        @JvmStatic
        suspend fun readBodyText(response: Response, fallbackCharset: Charset): String {
            // Uses the charset from the Content-Type parameters when charsetOf yields one,
            // otherwise fallbackCharset. For example, "text/plain; charset=ISO-8859-1" decodes as
            // Latin-1, while a missing header or a type without a charset uses the fallback.
            val contentTypeHeader = response.headers().get("Content-Type")
            val mediaType = if (contentTypeHeader != null) SharedFunctions.parseMediaType(contentTypeHeader) else null
            val charset = if (mediaType != null) CharsetSupport.charsetOf(mediaType) else null
            val decoder = (charset ?: fallbackCharset).newDecoder()
            val call = response.call()
            val sourceClass = ByteSource::class
            // Any throwable from typeOf is caught, and the descriptor is then built with a null
            // KType, leaving only the class to guide the body conversion.
            val sourceType: KType? = try {
                typeOf<ByteSource>()
            } catch (e: Throwable) {
                null
            }
            // Asks the call to convert its body to ByteSource. A null result throws
            // NullPointerException with the message Kotlin uses for a failed non-null cast. The
            // Int.MAX_VALUE passed to decodeText only caps the builder's starting capacity.
            val body = call.body(TypeDescriptor(sourceClass, sourceType))
            if (body == null) {
                throw NullPointerException("null cannot be cast to non-null type kotlinx.io.Source")
            }
            return decodeText(decoder, body as ByteSource, Int.MAX_VALUE)
        }

        @JvmStatic
        fun <T> createProxy(type: Class<T>, handler: InvocationHandler?): T? {
            // A null handler yields null instead of a proxy. Otherwise the proxy implements just
            // the given type, which must be an interface, and is defined in this class's class
            // loader. Every call on it, including equals, hashCode and toString, goes to handler.
            if (handler == null) {
                return null
            }
            return type.cast(Proxy.newProxyInstance(PayloadMapper::class.java.classLoader, arrayOf<Class<*>>(type), handler))
        }

        @JvmStatic
        fun mergeFormats(trees: List<FormatTree>): FormatTree {
            // Chains the trees in list order. Walking from the last tree backwards, each tree gets
            // the accumulated result appended at every leaf, so [A, B] yields A with B after each
            // of its leaves. The result is then normalized with no inherited trailing parts. An
            // empty list gives an empty tree normalized the same way.
            val empty: List<Nothing> = emptyList()
            var merged = FormatTree(empty, empty)
            if (!trees.isEmpty()) {
                val iterator = trees.listIterator(trees.size)
                while (iterator.hasPrevious()) {
                    merged = appendTree(iterator.previous(), merged)
                }
            }
            return normalizeTree(merged, empty)
        }

        // Appends the tail to every leaf of the tree
        @JvmStatic
        fun appendTree(tree: FormatTree, tail: FormatTree): FormatTree {
            // Example: a tree with parts [a] and leaves [b] and [c], and a tail with parts [x] and
            // no branches, gives [a] with leaves [b, x] and [c, x]. A leaf also takes the tail's
            // branches as its own.
            return if (tree.branches.isEmpty()) {
                FormatTree(tree.parts + tail.parts, tail.branches)
            } else {
                FormatTree(tree.parts, tree.branches.map { appendTree(it, tail) })
            }
        }

        // Joins neighbouring concatenated parts and moves trailing parts down to the leaves
        @JvmStatic
        fun normalizeTree(tree: FormatTree, inherited: List<FormatPart>): FormatTree {
            // Walks this level's parts. Runs of ConcatenatedPart are joined into one item list.
            // TrailingPart entries are removed and added to the list passed to children. Any other
            // part first flushes a pending run. A TrailingPart does not break a run, so [C(x), T,
            // C(y)] becomes one run of x and y.
            val parts = ArrayList<FormatPart>()
            val trailing = inherited.toMutableList()
            var merged: MutableList<FormatPart>? = null
            for (part in tree.parts) {
                if (part is ConcatenatedPart) {
                    if (merged != null) {
                        merged.addAll(part.items)
                        continue
                    }
                    merged = part.items.toMutableList()
                    continue
                }
                if (part is TrailingPart) {
                    trailing.add(part)
                    continue
                }
                if (merged != null) {
                    parts.add(ConcatenatedPart(merged))
                    merged = null
                }
                parts.add(part)
            }
            val collected = ArrayList<FormatTree>()
            var branches: List<FormatTree> = collected
            // Children are normalized with this level's trailing parts. A child left with no parts
            // but with branches is replaced by those branches, lifting them one level. A child
            // with neither is kept as it is.
            for (branch in tree.branches) {
                val normalized = normalizeTree(branch, trailing)
                val flattened: Collection<FormatTree> = if (normalized.parts.isEmpty()) {
                    if (normalized.branches.isEmpty()) listOf(normalized) else normalized.branches
                } else {
                    listOf(normalized)
                }
                collected.addAll(flattened)
            }
            // collected is empty only when this tree has no branches, because every normalized
            // child contributes at least one entry. The leaf then gets a final branch holding the
            // trailing parts, which is how trailing parts reach the end of every path.
            if (collected.isEmpty()) {
                branches = listOf(FormatTree(trailing, emptyList()))
            }
            // With no pending run, the parts and branches are returned as built. A run still
            // pending has no other part after it at this level.
            val mergedParts = merged ?: return FormatTree(parts, branches)
            // If some branch starts with a concatenated part, the pending run is pushed into every
            // branch so it can join that part. For example, parts [C(x)] with branches [[C(y), p],
            // [q]] become no parts here and branches [[C(x, y), p], [C(x), q]]. Otherwise the run
            // is appended to this level's parts.
            if (branches.any { it.parts.firstOrNull() is ConcatenatedPart }) {
                val rebuilt = branches.map { branch ->
                    val first = branch.parts.firstOrNull()
                    if (first is ConcatenatedPart) {
                        FormatTree(
                            listOf<FormatPart>(ConcatenatedPart(mergedParts + first.items)) + branch.parts.drop(1),
                            branch.branches
                        )
                    } else if (first == null) {
                        // A branch with no parts receives the run alone and keeps its own
                        // sub-branches.
                        FormatTree(listOf<FormatPart>(ConcatenatedPart(mergedParts)), branch.branches)
                    } else {
                        FormatTree(listOf<FormatPart>(ConcatenatedPart(mergedParts)) + branch.parts, branch.branches)
                    }
                }
                return FormatTree(parts, rebuilt)
            }
            parts.add(ConcatenatedPart(mergedParts))
            return FormatTree(parts, branches)
        }

        @JvmStatic
        fun contentTypeOf(message: MessageWithHeaders): MediaType? {
            val header = message.headers().get("Content-Type")
            // A message without a Content-Type header gives null; otherwise the header value is
            // parsed.
            return if (header != null) SharedFunctions.parseMediaType(header) else null
        }

        @JvmStatic
        fun createPlugin(name: String, createConfiguration: () -> Any, body: (Any) -> Unit): PluginDefinition {
            // Stores the name and both callbacks in a PluginDefinition without calling either.
            return PluginDefinition(name, createConfiguration, body)
        }

        @JvmStatic
        fun appendPaddedField(builder: FieldFormatBuilder, padding: FieldPadding) {
            // Appends one basic part carrying a padded-field directive, with the padding passed
            // through unchanged.
            builder.addFormatPart(BasicFormatPart(PaddedFieldDirective(padding)))
        }

        // Doubles a 16-byte block: shift left by one bit, xor 0x87 into the last byte when the top bit was set
        @JvmStatic
        fun doubleBlock(bs: ByteArray): ByteArray {
            // Accepts exactly 16 bytes; any other length throws before anything is computed.
            if (bs.size != 16) {
                throw IllegalArgumentException("value must be a block.")
            }
            val result = ByteArray(16)
            for (i in 0 until 16) {
                // Each output byte is its input byte shifted left, with the top bit of the next
                // byte carried into its low bit, so bits move toward index 0 across byte
                // boundaries. Index 15 has no next byte, so its low bit starts as zero.
                val shifted = (bs[i].toInt() shl 1 and 0xfe).toByte()
                result[i] = shifted
                if (i < 15) {
                    result[i] = ((bs[i + 1].toInt() shr 7 and 1) or shifted.toInt()).toByte()
                }
            }
            val last = result[15]
            // bs[0] is sign-extended, so shr 7 gives all ones when its top bit is set and 0
            // otherwise, and the mask picks 0x87 or 0. Example: 0x80 followed by fifteen zero
            // bytes gives fifteen zero bytes followed by 0x87.
            result[15] = ((bs[0].toInt() shr 7 and 0x87).toByte().toInt() xor last.toInt()).toByte()
            return result
        }

        @JvmStatic
        fun decodeText(decoder: CharsetDecoder, input: ByteSource, max: Int): String {
            // max only limits the StringBuilder's starting capacity, together with the bytes
            // already buffered. It does not cut the decoded text short.
            val capacity = minOf(max.toLong(), input.buffer().size).toInt()
            val builder = StringBuilder(capacity)
            val charset = decoder.charset()
            // UTF-8 is read straight into a string with readString. Any other charset reads all
            // remaining bytes and builds a String with that charset, so only the decoder's charset
            // is used, not its error-handling settings.
            if (charset == Charsets.UTF_8) {
                builder.append(ByteSources.readString(input))
            } else {
                SharedFunctions.prepareRead(input)
                val data = ByteSources.readBytes(input, -1)
                builder.append(String(data, decoder.charset()))
            }
            return builder.toString()
        }

        @JvmStatic
        fun fromSiweMap(data: Map<String, Any?>): SiweMessageParams {
            // All four keys must hold strings. A missing or null value makes the non-null cast
            // throw, and a value of another type throws ClassCastException, so no partial
            // SiweMessageParams is built.
            val walletAddress = data["walletAddress"] as String
            val appDomain = data["appDomain"] as String
            val appUri = data["appUri"] as String
            val chainId = data["chainId"] as String
            return SiweMessageParams(
                appDomain = appDomain,
                appUri = appUri,
                chainId = chainId,
                walletAddress = walletAddress
            )
        }

        @JvmStatic
        fun fromWalletClientInfoMap(data: Map<String, Any?>): WalletClientInfo? {
            val walletClientTypeStr = data["walletClientType"] as String?
            val connectorTypeStr = data["connectorType"] as String?

            if (walletClientTypeStr == null && connectorTypeStr == null) {
                // When both fields are absent, the result is no wallet client info at all, rather
                // than an object holding two nulls.
                return null
            }

            // An unrecognised id becomes WalletClientType.Other instead of failing, while an
            // absent walletClientType stays null. For example, {"connectorType": "injected"} gives
            // a null type with that connector.
            val walletClientType = walletClientTypeStr?.let { str ->
                WalletClientType.values().find { it.id == str }
                    ?: WalletClientType.Other
            }

            return WalletClientInfo(
                walletClientType = walletClientType,
                connectorType = connectorTypeStr
            )
        }

        @JvmStatic
        suspend fun edit(store: KeyValueStore, transform: suspend (Any?) -> Any?): Any? {
            // Passes transform to the store's update and returns what update returns.
            return store.update(transform)
        }

        // C-style escaping; bytes outside printable ASCII become three octal digits
        @JvmStatic
        fun escapeBytes(bytes: ByteString): String {
            // Preallocates one char per byte, the output size when no byte needs escaping.
            val builder = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val b = bytes.byteAt(i)
                // byteAt returns a signed byte, so 0x80 to 0xFF arrive as negative values and fall
                // to the octal branch. Quotes, backslash and the named control characters get
                // two-character escapes.
                when (b.toInt()) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> {
                        if (b.toInt() >= 32 && b.toInt() <= 126) {
                            builder.append(b.toInt().toChar())
                        } else {
                            // Writes three octal digits from bits 7-6, 5-3 and 2-0, each offset by
                            // 48, the code of '0'. Masking the top group with 3 removes the sign
                            // extension of negative bytes. Byte 0 gives \000, 127 gives \177, and
                            // 0xFF (-1) gives \377.
                            builder.append('\\')
                            builder.append(((b.toInt() ushr 6 and 3) + 48).toChar())
                            builder.append(((b.toInt() ushr 3 and 7) + 48).toChar())
                            builder.append(((b.toInt() and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun asNullable(serializer: TypeSerializer): TypeSerializer {
            // Wraps only when the descriptor is not already nullable, so a second call does not
            // nest wrappers.
            return if (!serializer.descriptor.isNullable) NullableTypeSerializer(serializer) else serializer
        }

        // Last element reached by a progression from start towards end with the given step
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            // Returns end unchanged when the progression is empty or lands on end exactly.
            // Otherwise end moves back toward start by the gap between the two values modulo step.
            // Each modulo is brought into 0 until step, so negative bounds work.
            var last = end
            if (step > 0) {
                if (start < end) {
                    val endMod = end % step
                    val endPositive = if (endMod < 0) endMod + step else endMod
                    val startMod = start % step
                    // Example: start 0, end 10, step 3 gives 1 - 0, so last is 9 (0, 3, 6, 9).
                    // Start 1 gives a difference of 0, so last stays 10.
                    val difference = (endPositive - (if (startMod < 0) startMod + step else startMod)) % step
                    last -= if (difference < 0) difference + step else difference
                }
            } else {
                // Reached only with a step that is not positive, so this test passes only for
                // zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    val negatedStep = -step
                    val startMod = start % negatedStep
                    val startPositive = if (startMod < 0) startMod + negatedStep else startMod
                    val endMod = end % negatedStep
                    // Example: start 10, end 0, step -3: start mod 3 is 1 and end mod 3 is 0, a
                    // difference of 1, so last is 1 (10, 7, 4, 1).
                    val difference = (startPositive - (if (endMod < 0) endMod + negatedStep else endMod)) % negatedStep
                    last += if (difference < 0) difference + negatedStep else difference
                }
            }
            return last
        }

        @JvmStatic
        fun requestOf(response: Response): ClientRequest {
            return response.call().request()
        }

        @JvmStatic
        fun isSuccess(state: ResultState): Boolean {
            return state is SuccessState
        }

        @JvmStatic
        fun isFeatureSupported(feature: String): Boolean {
            val registered = FeatureRegistry.firstFeature
            // Collects every entry in FeatureEntry.ALL whose name equals feature. A name with no
            // entry throws RuntimeException instead of returning false. Several entries may share
            // a name, and one entry supported by either the framework or the WebView is enough for
            // true.
            val features: Collection<ConditionalFeature> = Collections.unmodifiableSet(FeatureEntry.ALL)
            val matching = HashSet<ConditionalFeature>()
            for (candidate in features) {
                if ((candidate as FeatureEntry).name == feature) {
                    matching.add(candidate)
                }
            }
            if (matching.isEmpty()) {
                throw RuntimeException("Unknown feature " + feature)
            }
            for (candidate in matching) {
                val entry = candidate as FeatureEntry
                if (entry.isSupportedByFramework() || entry.isSupportedByWebView()) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isNotContinuationByte(b: Byte): Boolean {
            // In signed form, UTF-8 continuation bytes 0x80 to 0xBF are -128 to -65, so any byte
            // above -65 is ASCII or a lead byte. For example, 0xBF (-65) gives false, while 0xC3
            // (-61) and 'A' (65) give true.
            return b > -65
        }

        @JvmStatic
        fun zeroPaddedHour(builder: TimeFormatBuilder) {
            // Zero-pads the hour field; zeroPaddedMinute below does the same for minutes.
            builder.hour(FieldPadding.ZERO)
        }

        @JvmStatic
        fun zeroPaddedMinute(builder: TimeFormatBuilder) {
            builder.minute(FieldPadding.ZERO)
        }
    }
}
