/*
 * Signs users in with a custom token or with a signed Ethereum message. The custom-token path
 * needs tokenProvider set first. The wallet path asks the backend for a nonce and builds the
 * sign-in text around it. It later posts that text with the wallet's signature to /siwe/verify,
 * and both paths hand the final request to the auth manager.
 */
package network

import auth.User
import auth.string
import authinternal.InternalAuthManager
import authstate.AuthService
import java.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import siwe.SiweMessageParams
import siwe.WalletClientInfo

/** Custom-token sign-in (one-argument form) and sign-in with an Ethereum wallet (two-argument form). */
class HttpStack(private val network: NetworkClient?, private val authManager: InternalAuthManager) {
    /**
     * Leaves network null, so generateSiweMessage throws on this form instead of returning a
     * failure.
     */
    constructor(authManager: InternalAuthManager) : this(null, authManager)

    var tokenProvider: (suspend () -> String?)? = null

    /** Signs in with the token the app's token provider gives. */
    suspend fun loginWithCustomAccessToken(): Result<User> {
        // No provider, or a provider that returns null, fails without contacting the backend.
        val token = tokenProvider?.invoke() ?: return Result.failure(IllegalStateException("The token provider gave no token"))
        return authManager.login(AuthService.CUSTOM_TOKEN_PATH, buildJsonObject { put("token", token) })
    }

    /** A sign-in message for the wallet, with a nonce from the backend. */
    suspend fun generateSiweMessage(params: SiweMessageParams): Result<String> =
        network!!.send("POST", "/siwe/init", buildJsonObject { put("address", params.walletAddress) }.toString()).mapCatching {
            // A reply without a nonce fails the result; chain id eip155:1 is written as Chain ID:
            // 1, and a bare 1 stays 1.
            val nonce = Json.parseToJsonElement(it).jsonObject.string("nonce")!!
            "${params.appDomain} wants you to sign in with your Ethereum account:\n${params.walletAddress}\n\n" +
                "Sign in with your wallet.\n\nURI: ${params.appUri}\nVersion: 1\n" +
                "Chain ID: ${params.chainId.removePrefix("eip155:")}\nNonce: $nonce\nIssued At: ${Instant.now()}"
        }

    /** Signs in with a message from generateSiweMessage and the wallet's signature of it. */
    suspend fun login(message: String, signature: String, params: SiweMessageParams, walletClientInfo: WalletClientInfo?): Result<User> =
        authManager.login(
            "/siwe/verify",
            buildJsonObject {
                put("message", message)
                put("signature", signature)
                put("chain_id", params.chainId)
                // Without wallet client info, these two fields are sent as JSON null.
                put("wallet_client_type", walletClientInfo?.walletClientType?.id)
                put("connector_type", walletClientInfo?.connectorType)
            },
        )
}
