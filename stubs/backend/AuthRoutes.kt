// Stand-in for the sign-in and wallet backend the SDK talks to: the sign-in, session, config and analytics API.
package backend

import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object AuthRoutes : Routes {
    fun error(message: String) = """{"error":${JsonPrimitive(message)}}"""

    private fun refuse(message: String) = 401 to error(message)

    private fun ok(json: JsonElement) = 200 to json.toString()

    private fun account(type: String, vararg fields: Pair<String, String?>) = buildJsonObject {
        put("type", type)
        fields.forEach { (k, v) -> put(k, v) }
    }

    override fun handle(method: String, path: String, headers: Map<String, String>, body: String, store: BackendStore): Pair<Int, String>? {
        val route = path.substringBefore('?')
        val req = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject
        fun arg(name: String) = req[name]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("$name is required")
        val caller = headers["authorization"]?.removePrefix("Bearer ")
        fun signIn(account: JsonObject, field: String) = ok(store.session(store.userWith(account, field)))
        fun withCode(to: String, block: () -> Pair<Int, String>) =
            if (store.codes.remove(to, arg("code"))) block() else refuse("Invalid or expired code")
        fun link(account: JsonObject): Pair<Int, String> {
            val user = caller?.let(store::userForAccessToken) ?: return refuse("Not signed in")
            synchronized(user) { if (account !in user.linkedAccounts) user.linkedAccounts += account }
            return ok(buildJsonObject { put("user", store.userJson(user)) })
        }
        if (method == "GET" && route.startsWith("/apps/")) {
            return ok(buildJsonObject {
                put("id", route.removePrefix("/apps/"))
                put("embedded_wallet_mode", store.embeddedWalletMode)
            })
        }
        return when ("$method $route") {
            "POST /auth/email/send" -> sendCode(store, arg("email"))
            "POST /auth/sms/send" -> sendCode(store, arg("phone"))
            "POST /auth/email/verify" -> withCode(arg("email")) { signIn(account("email", "address" to arg("email")), "address") }
            "POST /auth/sms/verify" -> withCode(arg("phone")) { signIn(account("phone", "number" to arg("phone")), "number") }
            "POST /auth/email/link" -> withCode(arg("email")) { link(account("email", "address" to arg("email"))) }
            "POST /auth/sms/link" -> withCode(arg("phone")) { link(account("phone", "number" to arg("phone"))) }
            // Any non-blank token is valid; the user is derived from its digest.
            "POST /auth/custom-token" ->
                signIn(account("custom_auth", "custom_user_id" to BackendStore.hex(BackendStore.sha256(arg("token"))).take(16)), "custom_user_id")
            "POST /oauth/init" -> {
                val state = arg("state_code")
                store.oauthRequests[state] = req
                ok(buildJsonObject { put("url", "http://${headers["host"]}/oauth/authorize?state=$state") })
            }
            "GET /oauth/authorize" -> {
                // The provider's page: the user signs in there and is sent back to the app with a code.
                val state = path.substringAfter("state=", "").substringBefore('&')
                val request = store.oauthRequests[state] ?: return refuse("Unknown OAuth state")
                val code = store.token()
                store.oauthCodes[code] = state
                302 to "${request["redirect_to"]!!.jsonPrimitive.content}?code=$code&state=$state"
            }
            "POST /oauth/verify" -> {
                val state = store.oauthCodes.remove(arg("authorization_code"))
                if (state == null || state != arg("state_code")) return refuse("Invalid authorization code")
                val request = store.oauthRequests.remove(state)!!
                val challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(BackendStore.sha256(arg("code_verifier")))
                if (challenge != request["code_challenge"]?.jsonPrimitive?.content) return refuse("Invalid code verifier")
                val provider = request["provider"]!!.jsonPrimitive.content
                val subject = store.token(8)
                signIn(account("${provider}_oauth", "subject" to subject, "email" to "$subject@$provider.example", "name" to "User $subject", "username" to "user_$subject"), "subject")
            }
            "POST /siwe/init" -> {
                val nonce = store.token(12)
                store.nonces[nonce] = arg("address")
                ok(buildJsonObject { put("nonce", nonce) })
            }
            "POST /siwe/verify" -> {
                val message = arg("message")
                arg("signature")
                val nonce = Regex("Nonce: (\\w+)").find(message)?.groupValues?.get(1)
                val address = nonce?.let(store.nonces::remove)
                if (address == null || !message.contains(address, ignoreCase = true)) return refuse("Invalid SIWE message")
                val chainId = "eip155:" + arg("chain_id").removePrefix("eip155:")
                signIn(
                    account(
                        "wallet", "address" to address, "chain_type" to "ethereum", "chain_id" to chainId,
                        "wallet_client_type" to (req["wallet_client_type"]?.jsonPrimitive?.contentOrNull ?: "unknown"),
                        "connector_type" to req["connector_type"]?.jsonPrimitive?.contentOrNull,
                    ),
                    "address",
                )
            }
            "POST /sessions" -> {
                val userId = store.refreshTokens.remove(arg("refresh_token")) ?: return refuse("Invalid refresh token")
                ok(store.session(store.users.getValue(userId)))
            }
            "POST /sessions/logout" -> {
                caller?.let(store::revoke)
                ok(JsonObject(emptyMap()))
            }
            "POST /analytics/events" -> {
                arg("event_name")
                store.events += req
                ok(JsonObject(emptyMap()))
            }
            else -> null
        }
    }

    private fun sendCode(store: BackendStore, to: String): Pair<Int, String> {
        store.codes[to] = store.code()
        return ok(buildJsonObject { put("success", true) })
    }
}
