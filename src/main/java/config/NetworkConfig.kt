/*
 * Runs OAuth sign-in with PKCE. It asks the backend for the provider's page, opens it in the
 * browser and waits for the redirect that onRedirect hands in. It then checks the redirect's state
 * and trades the code and verifier for a session through the auth manager.
 */
package config

import auth.OAuthProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import auth.User
import auth.string
import authinternal.InternalAuthManager
import holder.ContainerHolder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import logging.Logger
import network.NetworkClient

/** OAuth sign-in: the provider's page opens in the browser and its redirect to the app comes back through onRedirect. */
class NetworkConfig {
    lateinit var holder: ContainerHolder
    lateinit var base: NetworkClient
    lateinit var internalAuthManager: InternalAuthManager
    lateinit var logger: Logger
    @Volatile private var pending: CompletableDeferred<Uri>? = null

    suspend fun login(provider: OAuthProvider, appUrlScheme: String): Result<User> {
        val verifier = randomToken()
        val state = randomToken()
        // The verifier stays on the device for now; only its SHA-256 hash, in base64url without
        // padding, goes out as the challenge, and the verifier itself is sent later with the code.
        val challenge = base64(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        val init = buildJsonObject {
            put("provider", provider.id)
            put("redirect_to", "$appUrlScheme://oauth-callback")
            put("code_challenge", challenge)
            put("state_code", state)
        }
        val url = base.send("POST", "/oauth/init", init.toString())
            .mapCatching { Json.parseToJsonElement(it).jsonObject.string("url")!! }
            .getOrElse { return Result.failure(it) }
        // Set before the browser opens, so the redirect has a waiting login to complete.
        val redirect = CompletableDeferred<Uri>().also { pending = it }
        logger.log("Opening the ${provider.id} sign-in page")
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        runCatching {
            (holder.instance as Context).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.onFailure { return Result.failure(it) }
        // Suspends until onRedirect delivers a URI.
        val uri = redirect.await()
        // A state that differs from the one sent means the redirect does not belong to this login,
        // so it is rejected.
        if (uri.getQueryParameter("state") != state) return Result.failure(IllegalStateException("OAuth state mismatch"))
        // Without a code, the provider's error parameter, if present, becomes the failure message.
        val code = uri.getQueryParameter("code")
            ?: return Result.failure(IllegalStateException(uri.getQueryParameter("error") ?: "No authorization code"))
        return internalAuthManager.login(
            "/oauth/verify",
            buildJsonObject {
                put("authorization_code", code)
                put("code_verifier", verifier)
                put("state_code", state)
            },
        )
    }

    /** Delivers the browser's redirect to the app scheme; true when a login was waiting for it. */
    fun onRedirect(uri: String): Boolean = pending?.complete(Uri.parse(uri)) ?: false

    /**
     * 32 random bytes give a 43-character token: base64 of 32 bytes is 44 characters with one
     * padding character, and the padding is dropped here.
     */
    private fun randomToken() = base64(ByteArray(32).also { SecureRandom().nextBytes(it) })

    private fun base64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}
