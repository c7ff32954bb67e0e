/*
 * Sends API calls and maps their outcomes. NetworkClient turns a method, a relative path and a
 * body into a request with an analytics-id header. It runs the request through the configured
 * client, whose default-request hook adds the base URL and the app headers. A 2xx body comes back
 * as success; offline state, refused responses and other errors become failures.
 */
package network

import analytics.AnalyticsIdRepository
import http.ConfiguredClient
import http.HttpRequest
import http.ResponseException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import model.NetworkDisconnected
import tracking.Tracker

/** Where the API lives. */
interface HttpConfig {
    val apiUrl: String
}

/** How stored and sent data is (de)serialized. */
interface StorageConfig {
    val json: Json
}

interface HttpClientProvider {
    val client: ConfiguredClient
}

class ApiClient(override val client: ConfiguredClient) : HttpClientProvider

/** The backend refused a request: its status and its "error" message. */
class ApiException(val status: Int, message: String) : Exception(message)

/** Puts the API base URL in front of relative paths and adds the app's headers. */
class DefaultRequestConfigurer(
    private val httpConfig: HttpConfig,
    private val appId: String,
    private val clientId: String,
    private val appPackage: String,
    flags: Int,
) {
    fun configure(request: HttpRequest) {
        // Trailing slashes of the base are trimmed, so a base ending in / plus /auth/sms/send
        // keeps a single slash; absolute URLs pass unchanged.
        if (!request.url.startsWith("http")) request.url = httpConfig.apiUrl.trimEnd('/') + request.url
        request.headers.putIfAbsent("app-id", appId)
        request.headers.putIfAbsent("client-id", clientId)
        request.headers.putIfAbsent("app-package", appPackage)
    }
}

class NetworkClient(
    private val storageConfig: StorageConfig,
    private val provider: HttpClientProvider,
    private val analyticsIds: AnalyticsIdRepository,
    private val tracker: Tracker,
) {
    /** Sends [body] (JSON) to [path] under the API base URL; a non-2xx answer fails with the server's error. */
    suspend fun send(method: String, path: String, body: String?, headers: Map<String, String> = emptyMap()): Result<String> {
        // Checked before any request is built, so no call goes out while the tracker reports
        // disconnected.
        if (tracker.currentState == NetworkDisconnected) return Result.failure(IOException("No network connection"))
        return try {
            // The analytics-id pair comes last, so it replaces any caller header of that name.
            val request = HttpRequest(method, path, (headers + ("analytics-id" to analyticsIds.clientId())).toMutableMap(), body)
            Result.success(provider.client.execute(request).body)
        } catch (e: ResponseException) {
            // A 400 with {error: Invalid code} becomes ApiException(400, Invalid code); a body
            // without a readable error gives the message HTTP 400.
            Result.failure(ApiException(e.status, errorMessage(e.body) ?: e.message!!))
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into a failed result.
            throw e
        } catch (e: Exception) {
            // I/O errors, an unset API URL, a closed engine
            Result.failure(e)
        }
    }

    /**
     * Null when the body is not JSON, has no error member, or holds a non-primitive there.
     */
    private fun errorMessage(body: String) =
        runCatching { storageConfig.json.parseToJsonElement(body).jsonObject["error"]?.jsonPrimitive?.content }.getOrNull()
}
