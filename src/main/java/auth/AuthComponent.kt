/*
 * Implements PrivyAuth over the internal auth manager and the state store. The internal state,
 * with NotReady and Authenticated imported as Loading and SignedIn, becomes the public AuthState
 * on every read and every emission. Users are rebuilt from the session's JSON each time. Wallet
 * listing and creation read the user's embedded wallet accounts for one chain. They then turn each
 * account into a wallet through the auth manager.
 */
package auth

import analytics.ClientAnalyticsIdRepository
import authinternal.InternalAuthManager
import authstate.InternalAuthStateRepository
import config.NetworkConfig
import embedded.wallet.EmbeddedWallet
import flows.AuthFlow
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.Logger
import network.HttpStack
import wallet.ChainType
import authinternal.Authenticated as SignedIn
import authinternal.NotReady as Loading

/** The SDK facade: the sign-in flows, the public auth state, the user and its embedded wallets. */
class AuthComponent(
    val stateRepository: InternalAuthStateRepository,
    override val authManager: InternalAuthManager,
    analyticsIds: ClientAnalyticsIdRepository,
    private val logger: Logger,
    override val email: AuthFlow,
    override val sms: AuthFlow,
    override val customToken: HttpStack,
    override val siwe: HttpStack,
    override val oauth: NetworkConfig,
) : PrivyAuth {
    /** The internal state (NotReady, Unauthenticated, Authenticated(session)). */
    val state = stateRepository.store.state

    /** The public state, mapped from the internal one when read, so it never lags behind it. */
    @OptIn(ExperimentalForInheritanceCoroutinesApi::class)
    override val authState: StateFlow<AuthState> = object : StateFlow<AuthState> {
        // Recomputed on each read, so a signed-in state yields a new User object every time.
        override val value get() = publicState(state.value)
        override val replayCache get() = listOf(value)

        override suspend fun collect(collector: FlowCollector<AuthState>): Nothing {
            // distinctUntilChanged drops a public state equal to the one before, so successive
            // internal values that both map to Unauthenticated reach the collector once.
            state.map(::publicState).distinctUntilChanged().collect(collector)
            // StateFlow.collect must never return, so if the internal flow ever completes this
            // suspends until cancelled.
            awaitCancellation()
        }
    }

    /**
     * Anything other than SignedIn or Loading, null included, becomes Unauthenticated;
     * AuthenticatedUnverified is never produced here.
     */
    private fun publicState(internal: Any?): AuthState = when (internal) {
        is SignedIn -> Authenticated(userFrom(internal.session.user, this))
        Loading -> NotReady
        else -> Unauthenticated
    }

    override suspend fun awaitReady() {
        // Returns at once when the state has already left Loading; otherwise suspends until the
        // first value that has.
        state.first { it != Loading }
    }

    suspend fun awaitResult(): AuthResult {
        awaitReady()
        return getUser()?.let(::AuthSuccess) ?: AuthSignedOut
    }

    override suspend fun getUser(): User? = authManager.session?.let { userFrom(it.user, this) }

    override suspend fun getAccessToken(): Result<String?> = runCatching { authManager.getAccessToken() }

    override suspend fun logout() = authManager.logout()

    override suspend fun ethereumWallets() = wallets(ChainType.Ethereum).map { it.asEthereumWallet() }

    override suspend fun solanaWallets() = wallets(ChainType.Solana).map { it.asSolanaWallet() }

    override suspend fun createEthereumWallet(allowAdditional: Boolean) =
        createWallet(ChainType.Ethereum, allowAdditional).map { it.asEthereumWallet() }

    override suspend fun createSolanaWallet(allowAdditional: Boolean) =
        createWallet(ChainType.Solana, allowAdditional).map { it.asSolanaWallet() }

    private fun accounts(user: User?, chain: ChainType) =
        user?.linkedAccounts.orEmpty().filterIsInstance<WalletAccount>().filter { it.chainType == chain }

    private suspend fun wallets(chain: ChainType) = accounts(getUser(), chain).map(authManager::wallet)

    /** Refuses when the user has a wallet of [chain] and [allowAdditional] is false; else creates the next one. */
    private suspend fun createWallet(chain: ChainType, allowAdditional: Boolean): Result<EmbeddedWallet> = runCatching {
        val user = getUser() ?: error("User is not authenticated")
        val existing = accounts(user, chain)
        // This check comes before the token and wallet-manager calls, so a refused request calls
        // neither.
        if (existing.isNotEmpty() && !allowAdditional) error("User already has an embedded ${chain.name} wallet")
        val token = authManager.getAccessToken() ?: error("User is not authenticated")
        // The count of the user's existing wallets on this chain is passed, for example 1 when one
        // Ethereum wallet exists.
        val address = authManager.walletManager().createWallet(chain, token, user.id, existing.size).getOrThrow()
        val refreshed = userFrom(authManager.refreshUser().getOrThrow().user, this)
        // The user is refreshed so the new account is present. If no account has the returned
        // address, first throws, and runCatching turns that into a failure, which onFailure logs
        // and still returns.
        authManager.wallet(accounts(refreshed, chain).first { it.address == address })
    }.onFailure { logger.log("Creating a ${chain.name} wallet failed: ${it.message}") }
}
