/*
 * Sends wallet API calls as JSON through the network client. An RPC call gets an access token from
 * the authenticator supplier, encodes the payload, posts it to the wallet's rpc path with bearer
 * and request-id headers, and decodes the answer. Any failure on that path, including a failed
 * send, becomes a failed Result. Wallet creation posts the request with the session id as the
 * bearer token and a fresh idempotency key from the id generator.
 */
package transport

import api.WalletApi
import api.WalletResponse
import dto.WalletRequest
import function.Supplier
import ids.RequestIdGenerator
import kotlinx.serialization.json.Json
import network.HttpConfig
import network.NetworkClient
import provider.rpc.WalletService
import rpc.WalletApiRpcRequest
import rpc.WalletApiRpcResponse
import rpc.WalletAuthenticator
import rpc.walletApiSerializer

/**
 * The wallet API over the SDK's network client. RPC bodies are the sealed wallet API RPC shapes
 * (ConstantSupplier kinds 22 and 23); [authenticator] supplies the WalletAuthenticator for them.
 */
class RpcTransport(
    private val client: NetworkClient,
    private val authenticator: Supplier,
    appId: String,
    httpConfig: HttpConfig,
    private val ids: RequestIdGenerator,
) : WalletService, WalletApi {
    /**
     * Fields the backend adds to an answer are skipped, so they do not fail the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Callers add their own header with map plus, which keeps the right-hand value if a key
     * repeats.
     */
    private fun headers(token: String) = mapOf("Authorization" to "Bearer $token")

    override suspend fun performRequest(payload: WalletApiRpcRequest, walletId: String, requestId: String): Result<WalletApiRpcResponse> =
        runCatching {
            // If the supplier hands back anything other than a WalletAuthenticator, the cast
            // throws inside runCatching and the call returns a failed Result.
            val token = (authenticator.get() as WalletAuthenticator).accessToken()
            val body = json.encodeToString(walletApiSerializer(22), payload)
            // getOrThrow rethrows a failed send so that runCatching reports it, and no decode is
            // attempted.
            val answer = client.send("POST", "/wallets/$walletId/rpc", body, headers(token) + ("request-id" to requestId)).getOrThrow()
            json.decodeFromString(walletApiSerializer(23), answer) as WalletApiRpcResponse
        }

    // The idempotency key lets the backend answer a repeated create with the wallet it made.
    override suspend fun createWallet(request: WalletRequest, sessionId: String): Result<WalletResponse> =
        client.send("POST", "/wallets", json.encodeToString(WalletRequest.serializer(), request), headers(sessionId) + ("idempotency-key" to ids.next()))
            .mapCatching { json.decodeFromString(WalletResponse.serializer(), it) }
}
