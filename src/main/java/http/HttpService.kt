/*
 * Each create method and the wallet service build a data object and pass it to send. send returns
 * the raw reply text, or a failure carrying the server's error. create decodes the whole text with
 * the given deserializer and folds any failure into an RpcError. The wallet service fetches the
 * token first and decodes only the reply's data member.
 */
package http

import webview.PrivyEventType
import android.content.Context
import app.rpc.wallet.CreateAdditionalWalletResponseSerializer
import app.rpc.wallet.CreateEthereumWalletResponseSerializer
import app.rpc.wallet.CreateSolanaWalletResponseSerializer
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import logging.LogLevel
import model.Environment
import network.NetworkStateManager
import provider.rpc.WalletService
import responses.RpcError
import responses.RpcResult
import responses.RpcSuccess
import rpc.WalletApiRpcRequest
import rpc.WalletApiRpcResponse
import rpc.WalletRpc
import rpc.walletApiSerializer
import security.Credentials

/**
 * The embedded-wallet frame: its RPC messages ({"type": event, "id", "data"}) go as JSON to the backend's
 * frame endpoint under the environment's API URL, with the app headers and the user's access token.
 */
class HttpService(
    context: Context,
    private val environment: Environment,
    private val appId: String,
    private val clientId: String,
    logLevel: LogLevel,
    networkStateManager: NetworkStateManager,
) : Credentials, WalletRpc {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * The session id passed in is what send uses as the bearer token.
     */
    override suspend fun createEthereumWallet(sessionId: String, identifier: String) =
        create(PrivyEventType.WalletCreate.serialName, sessionId, CreateEthereumWalletResponseSerializer.INSTANCE) { put("user_id", identifier) }

    override suspend fun createSolanaWallet(sessionId: String, identifier: String) =
        create(PrivyEventType.SolanaWalletCreate.serialName, sessionId, CreateSolanaWalletResponseSerializer.INSTANCE) { put("user_id", identifier) }

    /**
     * The data sent is chain_type, derivation_path, owner and hd_wallet_index, the last taken from
     * accountIndex.
     */
    override suspend fun createAdditionalWallet(sessionId: String, chain: String, derivationPath: String, owner: String, accountIndex: Int) =
        create(PrivyEventType.WalletsAdd.serialName, sessionId, CreateAdditionalWalletResponseSerializer.INSTANCE) {
            put("chain_type", chain)
            put("derivation_path", derivationPath)
            put("owner", owner)
            put("hd_wallet_index", accountIndex)
        }

    /** The frame's signing RPC for the legacy embedded wallets, authenticated with [accessToken]. */
    fun walletService(accessToken: suspend () -> String?) = object : WalletService {
        // requestId is passed to send as the message id in place of a random UUID.
        override suspend fun performRequest(payload: WalletApiRpcRequest, walletId: String, requestId: String): Result<WalletApiRpcResponse> {
            val request = buildJsonObject {
                put("wallet_id", walletId)
                put("request", json.encodeToJsonElement(walletApiSerializer(22), payload))
            }
            // A null token becomes a failure with the message Not signed in, and an exception from
            // accessToken becomes a failure too; neither case sends a request.
            val token = runCatching { accessToken() ?: error("Not signed in") }.getOrElse { return Result.failure(it) }
            // Only the reply's data member is decoded; a reply without it, or one the serializer
            // rejects, fails through mapCatching.
            return send(PrivyEventType.WalletsRpc.serialName, token, request, requestId)
                .mapCatching { json.decodeFromJsonElement(walletApiSerializer(23), json.parseToJsonElement(it).jsonObject.getValue("data")) as WalletApiRpcResponse }
        }
    }

    /**
     * Failures from send or from decoding become an RpcError with their message, or Frame message
     * <event> failed when the message is null; an empty message stays empty.
     */
    private suspend fun create(event: String, token: String, answer: DeserializationStrategy<*>, data: JsonObjectBuilder.() -> Unit): RpcResult =
        send(event, token, buildJsonObject(data))
            .mapCatching { RpcSuccess(json.decodeFromString(answer, it)!!) }
            .getOrElse { RpcError(it.message ?: "Frame message $event failed") }

    private suspend fun send(event: String, token: String, data: JsonElement, id: String = UUID.randomUUID().toString()): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Each call opens its own connection; an unset API URL throws inside runCatching
                // and so becomes a failure.
                val connection = URL("${environment.apiUrl}/frame/rpc").openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    // Connecting gives up after 15 seconds and each read after 30 seconds, and
                    // both end as failures.
                    connection.connectTimeout = 15_000
                    connection.readTimeout = 30_000
                    mapOf(
                        "Content-Type" to "application/json",
                        "app-id" to appId,
                        "client-id" to clientId,
                        "Authorization" to "Bearer $token",
                    ).forEach(connection::setRequestProperty)
                    // For a wallet creation this is type: the event's serial name, id: a random
                    // UUID, data: {user_id: identifier}.
                    val message = buildJsonObject {
                        put("type", event)
                        put("id", id)
                        put("data", data)
                    }
                    connection.outputStream.use { it.write(message.toString().toByteArray()) }
                    // Only 2xx counts as success; any other status reads the error stream.
                    val ok = connection.responseCode in 200..299
                    // A missing stream gives empty text, not a failure.
                    val text = (if (ok) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
                    // The failure message is the string error member of a JSON body, else the
                    // whole body; a 401 with {error: Invalid token} gives Invalid token.
                    check(ok) { runCatching { json.parseToJsonElement(text).jsonObject.getValue("error").jsonPrimitive.content }.getOrDefault(text) }
                    text
                } finally {
                    connection.disconnect()
                }
            }
        }
}
