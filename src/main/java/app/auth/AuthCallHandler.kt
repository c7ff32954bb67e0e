/*
 * Routes Flutter method-channel calls to authentication and wallet operations, choosing one group
 * of methods by the integer kind given at construction. The same kind value picks the method names
 * handed to BaseCallHandler and also picks the branch in handleMethodCall, so the two `when`
 * blocks must stay in step. Arguments are read and checked on the calling thread, and a bad
 * argument is answered at once with result.error. Valid calls are launched on the supplied scope,
 * and replies from there go through safeReplyHandle or the named coroutine helpers. Method names
 * outside a branch's set get notImplemented.
 */
package app.auth

import auth.OAuthProvider
import app.base.BaseCallHandler
import app.bridge.mapping.PayloadMapper
import app.core.PrivyHolder
import app.util.safeReplyHandle
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// kind selects the group of channel methods this handler registers and serves
class AuthCallHandler(
    private val scope: CoroutineScope,
    private val kind: Int
) : BaseCallHandler(
    methodsAllowed = when (kind) {
        1 -> listOf("loginWithCustomAccessToken")
        2 -> listOf("emailSendCode", "emailLoginWithCode", "emailLinkWithCode")
        5 -> listOf("smsSendCode", "smsLoginWithCode")
        3 -> listOf("oauthLogin")
        4 -> listOf("generateSiweMessage", "siweLogin")
        6 -> listOf(
            "createEthereumWallet",
            "createSolanaWallet",
            "ethSendRpcRequest",
            "solanaSignMessage"
        )

        else -> listOf(
            "logout",
            "awaitReady",
            "getUser",
            "getAccessToken",
            "getAuthState"
        )
    }
) {
    // Upper-cases only the first character, so "google" becomes "Google", then looks it up by
    // exact enum constant name. An unmatched name makes valueOf throw IllegalArgumentException,
    // which the oauthLogin branch turns into an INVALID_ARGUMENT reply.
    private fun parseProvider(provider: String): OAuthProvider {
        val formatted = provider.replaceFirstChar { it.uppercase() }
        return OAuthProvider.valueOf(formatted)
    }

    // Each branch validates synchronously and returns right after an error reply, so no coroutine
    // is launched for rejected input and the result is answered once.
    override fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            // Session methods take no arguments; each one launches its helper with the result to
            // answer.
            0 -> when (call.method) {
                "logout" -> {
                    scope.launch {
                        LogoutCoroutine(result)
                    }
                }

                "awaitReady" -> {
                    scope.launch {
                        AwaitReadyCoroutine(result)
                    }
                }

                "getUser" -> {
                    scope.launch {
                        GetUserCoroutine(result)
                    }
                }

                "getAccessToken" -> {
                    scope.launch {
                        AccessTokenCoroutine(result)
                    }
                }

                "getAuthState" -> {
                    scope.launch {
                        GetAuthStateCoroutine(result)
                    }
                }

                else -> result.notImplemented()
            }

            1 -> when (call.method) {
                "loginWithCustomAccessToken" -> {
                    scope.launch {
                        try {
                            // A thrown exception lands in the catch below, while a failure carried
                            // inside the returned result is handled by onFailure; both reply with
                            // LOGIN_ERROR.
                            val loginResult = PrivyHolder.privy.customToken.loginWithCustomAccessToken()
                            loginResult.onSuccess { user ->
                                val userMap = PayloadMapper.userToMap(user)
                                safeReplyHandle.replySuccess(result, userMap)
                            }.onFailure { error ->
                                safeReplyHandle.replyError(result, "LOGIN_ERROR", error.message, null)
                            }
                        } catch (e: Exception) {
                            safeReplyHandle.replyError(result, "LOGIN_ERROR", e.message, null)
                        }
                    }
                }

                else -> result.notImplemented()
            }

            2 -> when (call.method) {
                "emailSendCode" -> {
                    // Only emailSendCode requires the email here; a null or empty value is
                    // rejected before any coroutine starts.
                    val email = call.argument<String>("email")
                    if (email.isNullOrEmpty()) {
                        result.error("INVALID_ARGUMENT", "Email is required", null)
                        return
                    }

                    scope.launch {
                        EmailSendCodeCoroutine(email, result)
                    }
                }

                "emailLoginWithCode" -> {
                    // Only the code is checked; email may be null and is passed through as is.
                    val email = call.argument<String>("email")
                    val code = call.argument<String>("code")

                    if (code.isNullOrEmpty()) {
                        result.error("INVALID_ARGUMENT", "OTP code is required", null)
                        return
                    }

                    scope.launch {
                        try {
                            // Argument order is code first, then email.
                            val authResult = PrivyHolder.privy.email.loginWithCode(
                                code,
                                email
                            )

                            // onSuccess and onFailure are attached in separate statements, but
                            // only one of them runs for a given result, so the channel still gets
                            // a single reply.
                            authResult.onSuccess {
                                val userMap = PayloadMapper.userToMap(it)
                                safeReplyHandle.replySuccess(result, userMap)
                            }

                            authResult.onFailure { error ->
                                safeReplyHandle.replyError(
                                    result,
                                    "LOGIN_ERROR",
                                    error.message,
                                    null
                                )
                            }

                        } catch (e: Exception) {
                            safeReplyHandle.replyError(result, "LOGIN_ERROR", e.message, null)
                        }
                    }
                }

                "emailLinkWithCode" -> {
                    val email = call.argument<String>("email")
                    val code = call.argument<String>("code")

                    if (code.isNullOrEmpty()) {
                        result.error("INVALID_ARGUMENT", "OTP code is required", null)
                        return
                    }

                    scope.launch {
                        try {
                            // Success replies with plain true rather than a user map, and failures
                            // use LINK_ERROR instead of LOGIN_ERROR.
                            val authResult = PrivyHolder.privy.email.linkWithCode(
                                code,
                                email
                            )

                            authResult.onSuccess {
                                safeReplyHandle.replySuccess(result, true)
                            }.onFailure { error ->
                                safeReplyHandle.replyError(
                                    result,
                                    "LINK_ERROR",
                                    error.message,
                                    null
                                )
                            }
                        } catch (e: Exception) {
                            safeReplyHandle.replyError(result, "LINK_ERROR", e.message, null)
                        }
                    }
                }

                else -> result.notImplemented()
            }

            5 -> when (call.method) {
                "smsSendCode" -> {
                    val rawPhone = call.argument<String>("phoneNumber")
                    if (rawPhone.isNullOrEmpty()) {
                        result.error("INVALID_ARGUMENT", "Phone number is required", null)
                        return
                    }

                    // Accepts only a plus sign followed by 10 to 15 digits and nothing else. A
                    // plus with 12 digits passes, while a number without the plus, with spaces or
                    // dashes, or with only 9 digits yields null and gets the INVALID_PHONE_FORMAT
                    // reply.
                    val phoneNumber = rawPhone
                        .takeIf { it.matches(Regex("^\\+\\d{10,15}$")) }

                    if (phoneNumber == null) {
                        result.error(
                            "INVALID_PHONE_FORMAT",
                            "Phone number must be in E.164 format",
                            null
                        )
                        return
                    }

                    scope.launch {
                        SmsSendCodeCoroutine(phoneNumber, result)
                    }
                }

                "smsLoginWithCode" -> {
                    // As with email login, only the code is required; phoneNumber may be null.
                    val code = call.argument<String>("code")
                    val phoneNumber = call.argument<String>("phoneNumber")

                    if (code.isNullOrEmpty()) {
                        result.error("INVALID_ARGUMENT", "OTP code is required", null)
                        return
                    }

                    scope.launch {
                        SmsLoginWithCodeCoroutine(result, code, phoneNumber)
                    }
                }

                else -> result.notImplemented()
            }

            3 -> when (call.method) {
                "oauthLogin" -> {
                    val providerName = call.argument<String>("provider")
                    // A missing scheme becomes an empty string rather than an error.
                    val redirectScheme = call.argument<String>("appUrlScheme") ?: ""

                    if (providerName.isNullOrEmpty()) {
                        result.error(
                            "INVALID_ARGUMENT", "Provider is required for OAuth login", null
                        )
                        return
                    }

                    // Only IllegalArgumentException from the enum lookup is caught, and its
                    // message becomes the error text.
                    val provider = try {
                        parseProvider(providerName)
                    } catch (e: IllegalArgumentException) {
                        result.error("INVALID_ARGUMENT", e.message, null)
                        return
                    }

                    scope.launch {
                        OAuthLoginCoroutine(provider, redirectScheme, result)
                    }
                }

                else -> result.notImplemented()
            }

            4 -> when (call.method) {
                "generateSiweMessage" -> {
                    try {
                        // The whole argument object must be a map; any other shape throws
                        // ClassCastException, which the catch below answers. The try covers only
                        // this parsing, because launch returns at once and errors inside the
                        // coroutine do not reach this catch.
                        @Suppress("UNCHECKED_CAST")
                        val args = call.arguments as Map<String, Any?>
                        val siweData = PayloadMapper.fromSiweMap(args)

                        scope.launch {
                            SiweMessageCoroutine(siweData, result)
                        }
                    } catch (e: Exception) {
                        result.error(
                            "INVALID_ARGUMENT",
                            "Invalid SIWE message parameters: ${e.message}",
                            null
                        )
                    }
                }

                "siweLogin" -> {
                    val message = call.argument<String>("message")
                    val signature = call.argument<String>("signature")

                    // Both strings must be non-empty before the argument map is parsed.
                    if (message.isNullOrEmpty() || signature.isNullOrEmpty()) {
                        result.error("INVALID_ARGUMENT", "Message and signature are required", null)
                        return
                    }

                    try {
                        @Suppress("UNCHECKED_CAST")
                        val args = call.arguments as Map<String, Any?>
                        // The same argument map feeds both the SIWE data and the wallet client
                        // info.
                        val siweData = PayloadMapper.fromSiweMap(args)
                        val walletClientInfo = PayloadMapper.fromWalletClientInfoMap(args)

                        scope.launch {
                            SiweLoginCoroutine(message, signature, siweData, walletClientInfo, result)
                        }
                    } catch (e: Exception) {
                        result.error(
                            "INVALID_ARGUMENT",
                            "Invalid SIWE login parameters: ${e.message}",
                            null
                        )
                    }
                }

                else -> result.notImplemented()
            }

            else -> when (call.method) {
                "createEthereumWallet" -> {
                    // This branch serves every kind not matched above, such as 6. allowAdditional
                    // defaults to false when the argument is absent.
                    val allowAdditional = call.argument<Boolean>("allowAdditional") ?: false
                    scope.launch {
                        CreateEthereumWalletCoroutine(result, allowAdditional)
                    }
                }

                "createSolanaWallet" -> {
                    val allowAdditional = call.argument<Boolean>("allowAdditional") ?: false
                    scope.launch {
                        CreateSolanaWalletCoroutine(result, allowAdditional)
                    }
                }

                "ethSendRpcRequest" -> {
                    val walletAddress = call.argument<String>("walletAddress")
                    val method = call.argument<String>("method")
                    // params defaults to an empty list. walletAddress and method are only checked
                    // for null, so empty strings pass through.
                    val params = call.argument<List<Any>>("params") ?: emptyList()

                    if (walletAddress == null || method == null) {
                        result.error(
                            "INVALID_ARGUMENT",
                            "walletAddress and method are required.",
                            null
                        )
                        return
                    }

                    scope.launch {
                        EthSendRpcRequestCoroutine(result, method, params, walletAddress)
                    }
                }

                "solanaSignMessage" -> {
                    val message = call.argument<String>("message")
                    val walletAddress = call.argument<String>("walletAddress")

                    // Uses the same null-only check as ethSendRpcRequest, so an empty message is
                    // accepted.
                    if (message == null || walletAddress == null) {
                        result.error("INVALID_ARGUMENT", "Message and Wallet Address are required.", null)
                        return
                    }

                    scope.launch {
                        SolanaSignMessageCoroutine(result, message, walletAddress)
                    }
                }

                else -> result.notImplemented()
            }
        }
    }
}
