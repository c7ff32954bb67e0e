/*
 * Drives the session lifecycle. Sign-in and refresh replies become a Session through save, which
 * stores it in the repository that the session property reads back. Token reads and refreshes run
 * one at a time under a mutex, so callers racing on an expired token cause a single refresh and
 * the others then read the new token. When a refresh is refused, it retries with the app's own
 * token and signs out if that also fails.
 */
package authstate

import app.provider.ComponentFactory
import app.provider.ComponentFactory2
import auth.AuthRefreshService
import auth.Session
import auth.User
import auth.WalletAccount
import auth.string
import auth.userFrom
import authapi.AuthAppService
import authinternal.Authenticated
import embedded.EmbeddedWalletManager
import embedded.wallet.EmbeddedWallet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import logging.Logger
import network.ApiException
import session.SessionStore
import time.Clock
import tracking.Tracker

/** Signs in, links, refreshes and signs out through the auth API, keeping the session in the repository. */
class AuthService(
    private val api: AuthAppService,
    private val repository: InternalAuthStateRepository,
    private val logger: Logger,
    private val clock: Clock,
    private val refreshService: AuthRefreshService,
    private val tracker: Tracker,
    /** Builds an embedded wallet from a WalletAccount; its container and scope serve the wallet manager. */
    private val walletFactory: ComponentFactory,
) {
    /** Gives the app's own token; used to sign in again when the backend refuses a refresh. */
    var tokenProvider: (suspend () -> String?)? = null
    val sessionStore = SessionStore(repository)
    private val refreshMutex = Mutex()

    init {
        // Hands the refresh service this class's getter, so any token it reads is refreshed first
        // when expired.
        refreshService.tokens = ::getAccessToken
    }

    /**
     * Null until the repository reports Authenticated, including while the restore is still
     * NotReady.
     */
    val session: Session?
        get() = (repository.store.state.value as? Authenticated)?.session

    /** Posts a sign-in call; its answer (user and tokens) becomes the session. */
    suspend fun login(path: String, body: JsonObject): Result<User> =
        api.post(path, body).mapCatching { user(save(it).user) }

    /** Posts a link call for the signed-in user and keeps the user it answers. */
    suspend fun link(path: String, body: JsonObject): Result<Unit> = runCatching {
        val token = getAccessToken() ?: error("User is not authenticated")
        // A reply without a user object throws, and the throw becomes the failed result.
        val user = api.post(path, body, token).getOrThrow()["user"]!!.jsonObject
        // Only the user changes; the session's tokens and expiry stay as they were.
        repository.authenticated(session!!.copy(user = user))
    }

    /** The access token, refreshed first when expired; null when signed out. */
    suspend fun getAccessToken(): String? = refreshing {
        val current = session ?: return@refreshing null
        // Example: with expiresAt 5000, now 4999 returns the stored token and now 5000 refreshes;
        // a failed refresh throws out of this call.
        if (clock.now() < current.expiresAt) current.accessToken else refresh(current).getOrThrow().accessToken
    }

    /** Refreshes the session now, which also brings the user as the backend has it. */
    suspend fun refreshUser(): Result<Session> = refreshing {
        refresh(session ?: return@refreshing Result.failure(IllegalStateException("User is not authenticated")))
    }

    // Held on IO only, so a caller resumed on a busy main thread never keeps others waiting.
    private suspend fun <T> refreshing(block: suspend () -> T): T = withContext(Dispatchers.IO) { refreshMutex.withLock { block() } }

    /**
     * The local sign-out happens whatever the logout call answers; only a failure while clearing
     * it fails the result.
     */
    suspend fun logout(): Result<Unit> {
        session?.let { api.logout(it.accessToken) }
        return runCatching { repository.signedOut() }
    }

    /**
     * A missing facade in the wallet factory's scope throws.
     */
    private fun user(json: JsonObject): User = userFrom(json, walletFactory.scope.privyAuth!!)

    fun wallet(account: WalletAccount) = walletFactory.invoke(account) as EmbeddedWallet

    fun walletManager() = walletFactory.container.let {
        it.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", ComponentFactory2(it, walletFactory.scope, 22))
    } as EmbeddedWalletManager

    private suspend fun refresh(current: Session): Result<Session> {
        var result = refreshService.refresh(current.refreshToken)
        // Only an ApiException leads to the custom-token retry and the sign-out; other failures
        // are returned with the session kept.
        if (result.exceptionOrNull() is ApiException) {
            val token = tokenProvider?.invoke()
            // With no provider or a null token, the refused result stands and the user is signed
            // out below.
            if (token != null) result = api.post(CUSTOM_TOKEN_PATH, buildJsonObject { put("token", token) })
            if (result.isFailure) {
                logger.log("Session refresh refused (network ${tracker.currentState.javaClass.simpleName}); signing out")
                repository.signedOut()
            }
        }
        return result.mapCatching { save(it) }
    }

    /**
     * expires_in is multiplied by 1000 and added to now, so now 1,000,000 and expires_in 3600 give
     * 4,600,000. A missing token, refresh_token, expires_in or user throws.
     */
    private suspend fun save(json: JsonObject): Session = Session(
        json.string("token")!!,
        json.string("refresh_token")!!,
        json.string("identity_token"),
        clock.now() + json["expires_in"]!!.jsonPrimitive.long * 1000,
        json["user"]!!.jsonObject,
    ).also { repository.authenticated(it) }

    companion object {
        const val CUSTOM_TOKEN_PATH = "/auth/custom-token"
    }
}
