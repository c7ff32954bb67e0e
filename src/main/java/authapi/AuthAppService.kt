/*
 * Sends auth API calls as JSON POSTs through the network client. Each call carries the client-info
 * header and, when a token is given, a bearer Authorization header. Each reply is parsed into a
 * JSON object, and any failure is logged and returned as a failed result.
 */
package authapi

import clientinfo.ClientInfo
import ids.RequestIdGenerator
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import logging.WalletContext
import network.NetworkClient

/** The auth API: each call posts JSON and answers the backend's JSON object. */
class AuthAppService(
    private val network: NetworkClient,
    private val logger: WalletContext,
    requestIds: RequestIdGenerator,
    private val clientInfo: ClientInfo,
) : service.AuthService {
    /**
     * A reply that is not a JSON object fails inside mapCatching, and that failure is logged too,
     * because onFailure comes after it.
     */
    suspend fun post(path: String, body: JsonObject, accessToken: String? = null): Result<JsonObject> {
        val headers = mutableMapOf("client-info" to clientInfo.header)
        if (accessToken != null) headers["Authorization"] = "Bearer $accessToken"
        return network.send("POST", path, body.toString(), headers)
            .mapCatching { Json.parseToJsonElement(it).jsonObject }
            .onFailure { logger.log("$path failed: ${it.message}") }
    }

    override suspend fun refreshSession(refreshToken: String) =
        post("/sessions", buildJsonObject { put("refresh_token", refreshToken) })

    suspend fun logout(accessToken: String) = post("/sessions/logout", JsonObject(emptyMap()), accessToken)
}
