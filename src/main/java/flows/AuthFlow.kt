/*
 * Drives one-time-code sign-in. The kind picks the path prefix and the JSON field. sendCode posts
 * the target and remembers it only once the send succeeds. loginWithCode and linkWithCode then
 * send the code with the given target or with that remembered one.
 */
package flows

import auth.User
import authinternal.InternalAuthManager
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import logging.Logger
import network.NetworkClient

/** One-time-code sign-in: kind 1 by email, kind 0 by SMS. */
class AuthFlow(private val network: NetworkClient, private val authManager: InternalAuthManager, private val logger: Logger, kind: Int) {
    /**
     * Any kind other than 1 is SMS.
     */
    private val path = if (kind == 1) "/auth/email" else "/auth/sms"
    private val field = if (kind == 1) "email" else "phone"
    private var lastTarget: String? = null

    /** Sends a code to [to] (an email address or an E.164 phone number). */
    suspend fun sendCode(to: String): Result<Unit> =
        network.send("POST", "$path/send", buildJsonObject { put(field, to) }.toString())
            .map { lastTarget = to }
            .onFailure { logger.log("Sending the $field code failed: ${it.message}") }

    /** Signs in with [code] sent to [to], or to the last address sendCode used. */
    suspend fun loginWithCode(code: String, to: String?): Result<User> =
        withTarget(to) { authManager.login("$path/verify", body(it, code)) }

    /** Links [to] (or the last address) to the signed-in user with [code]. */
    suspend fun linkWithCode(code: String, to: String?): Result<Unit> =
        withTarget(to) { authManager.link("$path/link", body(it, code)) }

    private inline fun <T> withTarget(to: String?, block: (String) -> Result<T>): Result<T> {
        // An explicit target wins over the last one sent; with neither, the call fails without any
        // request.
        val target = to ?: lastTarget ?: return Result.failure(IllegalStateException("No $field given; send a code first"))
        return block(target)
    }

    /**
     * For kind 1 this gives {"email": target, "code": code}, posted to /auth/email/verify or
     * /auth/email/link.
     */
    private fun body(target: String, code: String) = buildJsonObject {
        put(field, target)
        put("code", code)
    }
}
