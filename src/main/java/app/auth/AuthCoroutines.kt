/*
 * Bridges channel calls to the SDK facade held in PrivyHolder. Each function runs one facade call
 * through reply, which turns a successful Result into a mapped reply value. A failed Result or a
 * thrown exception becomes an error with the function's code. Several functions share a code, such
 * as LOGIN_ERROR for SMS, OAuth and SIWE login. The wallet functions first find the wallet by
 * address. AuthStateSyncCoroutine pushes state the other way, from native code to Dart.
 */
package app.auth

import auth.OAuthProvider
import app.bridge.mapping.PayloadMapper
import app.core.PrivyHolder
import app.providers.AuthPlugin
import app.util.safeReplyHandle
import embedded.rpc.RpcRequest
import io.flutter.plugin.common.MethodChannel
import siwe.SiweMessageParams
import siwe.WalletClientInfo

// Each coroutine calls the SDK facade once and replies once: the mapped value, or <code> with the message.
private suspend fun <T> reply(result: MethodChannel.Result, code: String, call: suspend () -> Result<T>, map: (T) -> Any?) {
    // map runs before replySuccess is called, so a map that throws falls to the catch and the call
    // gets an error reply instead.
    try {
        call().onSuccess { safeReplyHandle.replySuccess(result, map(it)) }
            .onFailure { safeReplyHandle.replyError(result, code, it.message, null) }
    } catch (e: Exception) {
        // This also covers exceptions thrown inside call itself, such as the missing-wallet
        // IllegalArgumentException below, which never become a failed Result.
        safeReplyHandle.replyError(result, code, e.message, null)
    }
}

/**
 * A getter, so each call reads the holder anew; it throws if privy has not been set yet.
 */
private val sdk get() = PrivyHolder.privy

internal suspend fun LogoutCoroutine(result: MethodChannel.Result) =
    reply(result, "LOGOUT_ERROR", { sdk.logout() }) { true }

/**
 * awaitReady returns Unit, so it is wrapped as a success; the reply is always true once the state
 * is ready.
 */
internal suspend fun AwaitReadyCoroutine(result: MethodChannel.Result) =
    reply(result, "AWAIT_READY_ERROR", { Result.success(sdk.awaitReady()) }) { true }

/**
 * A signed-out user (null) is replied as null rather than as an error.
 */
internal suspend fun GetUserCoroutine(result: MethodChannel.Result) =
    reply(result, "GET_USER_ERROR", { Result.success(sdk.getUser()) }) { it?.let(PayloadMapper::userToMap) }

internal suspend fun AccessTokenCoroutine(result: MethodChannel.Result) =
    reply(result, "ACCESS_TOKEN_ERROR", { sdk.getAccessToken() }) { it }

internal suspend fun GetAuthStateCoroutine(result: MethodChannel.Result) =
    reply(result, "AUTH_STATE_ERROR", { Result.success(sdk.authState.value) }, PayloadMapper::toAuthStateMap)

internal suspend fun EmailSendCodeCoroutine(email: String, result: MethodChannel.Result) =
    reply(result, "SEND_CODE_ERROR", { sdk.email.sendCode(email) }) { true }

internal suspend fun SmsSendCodeCoroutine(phoneNumber: String, result: MethodChannel.Result) =
    reply(result, "SEND_CODE_ERROR", { sdk.sms.sendCode(phoneNumber) }) { true }

internal suspend fun SmsLoginWithCodeCoroutine(result: MethodChannel.Result, code: String, phoneNumber: String?) =
    reply(result, "LOGIN_ERROR", { sdk.sms.loginWithCode(code, phoneNumber) }, PayloadMapper::userToMap)

internal suspend fun OAuthLoginCoroutine(provider: OAuthProvider, appUrlScheme: String, result: MethodChannel.Result) =
    reply(result, "LOGIN_ERROR", { sdk.oauth.login(provider, appUrlScheme) }, PayloadMapper::userToMap)

internal suspend fun SiweMessageCoroutine(siweData: SiweMessageParams, result: MethodChannel.Result) =
    reply(result, "SIWE_MESSAGE_ERROR", { sdk.siwe.generateSiweMessage(siweData) }) { it }

internal suspend fun SiweLoginCoroutine(
    message: String, signature: String, siweData: SiweMessageParams, walletClientInfo: WalletClientInfo?, result: MethodChannel.Result,
) = reply(result, "LOGIN_ERROR", { sdk.siwe.login(message, signature, siweData, walletClientInfo) }, PayloadMapper::userToMap)

internal suspend fun CreateEthereumWalletCoroutine(result: MethodChannel.Result, allowAdditional: Boolean) =
    reply(result, "CREATE_WALLET_ERROR", { sdk.createEthereumWallet(allowAdditional) }, PayloadMapper::ethereumWalletToMap)

internal suspend fun CreateSolanaWalletCoroutine(result: MethodChannel.Result, allowAdditional: Boolean) =
    reply(result, "CREATE_WALLET_ERROR", { sdk.createSolanaWallet(allowAdditional) }, PayloadMapper::solanaWalletToMap)

internal suspend fun EthSendRpcRequestCoroutine(result: MethodChannel.Result, method: String, params: List<Any>, walletAddress: String) =
    reply(result, "RPC_ERROR", {
        // Addresses match without regard to case, so 0xAbC finds a wallet stored as 0xabc.
        val wallet = sdk.ethereumWallets().find { it.address.equals(walletAddress, ignoreCase = true) }
            ?: throw IllegalArgumentException("No Ethereum wallet with address $walletAddress")
        // Dart sends any values; the RPC takes strings, with maps and lists as their JSON.
        wallet.request(RpcRequest(method, params.map { PayloadMapper.wrapForJson(it).toString() }))
    }) { it.data }

internal suspend fun SolanaSignMessageCoroutine(result: MethodChannel.Result, message: String, walletAddress: String) =
    reply(result, "SIGN_MESSAGE_ERROR", {
        // Unlike the Ethereum lookup, Solana addresses must match exactly, case included.
        val wallet = sdk.solanaWallets().find { it.address == walletAddress }
            ?: throw IllegalArgumentException("No Solana wallet with address $walletAddress")
        wallet.signMessage(message)
    }) { it }

/**
 * Sends the state map to Dart as onAuthStateChanged without waiting for or handling a reply, and
 * without going through safeReplyHandle.
 */
internal suspend fun AuthStateSyncCoroutine(plugin: AuthPlugin, authStateMap: Map<String, Any?>) =
    plugin.channel.invokeMethod("onAuthStateChanged", authStateMap)
