// Stand-in for the sign-in and wallet backend the SDK talks to: its in-memory data.
package backend

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class BackendUser(val id: String, val linkedAccounts: MutableList<JsonObject>)

class BackendStore {
    private class Grant(val userId: String, val expiresAt: Long)

    private val random = SecureRandom()
    val users = ConcurrentHashMap<String, BackendUser>()
    private val accessTokens = ConcurrentHashMap<String, Grant>()
    internal val refreshTokens = ConcurrentHashMap<String, String>()
    internal val codes = ConcurrentHashMap<String, String>()
    internal val nonces = ConcurrentHashMap<String, String>()
    internal val oauthRequests = ConcurrentHashMap<String, JsonObject>()
    internal val oauthCodes = ConcurrentHashMap<String, String>()

    /** Analytics events received, in order. */
    val events = CopyOnWriteArrayList<JsonObject>()

    /** Lifetime of the access tokens issued from now on. */
    @Volatile var accessTtlSeconds = 3600L

    /** The app config's embedded wallet mode. */
    @Volatile var embeddedWalletMode = "user-controlled-server-wallets-only"

    fun token(bytes: Int = 24): String = hex(ByteArray(bytes).also { random.nextBytes(it) })

    fun code(): String = (1..6).joinToString("") { random.nextInt(10).toString() }

    fun userForAccessToken(token: String): BackendUser? =
        accessTokens[token]?.takeIf { it.expiresAt > System.currentTimeMillis() }?.let { users[it.userId] }

    fun revoke(accessToken: String) {
        accessTokens.remove(accessToken)
    }

    /** The user holding an account of [account]'s type whose [field] matches, created with it if none. */
    fun userWith(account: JsonObject, field: String): BackendUser = synchronized(users) {
        users.values.firstOrNull { u -> synchronized(u) { u.linkedAccounts.any { it["type"] == account["type"] && it[field] == account[field] } } }
            ?: BackendUser("user-" + token(8), mutableListOf(account)).also { users[it.id] = it }
    }

    fun userJson(user: BackendUser): JsonObject = synchronized(user) {
        JsonObject(mapOf("id" to JsonPrimitive(user.id), "linked_accounts" to JsonArray(user.linkedAccounts.toList())))
    }

    /** New tokens for [user] with the user itself. */
    fun session(user: BackendUser): JsonObject {
        val access = token()
        val refresh = token()
        accessTokens[access] = Grant(user.id, System.currentTimeMillis() + accessTtlSeconds * 1000)
        refreshTokens[refresh] = user.id
        return buildJsonObject {
            put("user", userJson(user))
            put("token", access)
            put("refresh_token", refresh)
            put("identity_token", token())
            put("expires_in", accessTtlSeconds)
        }
    }

    companion object {
        fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

        fun sha256(text: String): ByteArray = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
    }
}
