/*
 * Exchanges a refresh token for a fresh session, answered as raw JSON inside a Result.
 */
package service

import kotlinx.serialization.json.JsonObject

interface AuthService {
    suspend fun refreshSession(refreshToken: String): Result<JsonObject>
}
