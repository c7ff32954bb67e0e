package auth

import kotlinx.serialization.json.JsonObject

/** Renews sessions (embedded.wallet.AuthServiceAdapter is one) and gives the signed-in user's access token. */
open class AuthRefreshService(private val service: service.AuthService) {
    /** Set by the auth manager: its access token, refreshed when expired. */
    internal var tokens: (suspend () -> String?)? = null

    /** The backend's new session JSON (user and tokens). */
    suspend fun refresh(refreshToken: String): Result<JsonObject> = service.refreshSession(refreshToken)

    /** The signed-in user's valid access token, or null when signed out. */
    suspend fun accessToken(): String? = tokens?.invoke()
}
