/*
 * Declares what the plugin calls; AuthComponent implements it. Calls that can fail return a Result
 * rather than throwing, while awaitReady and getUser return plain values. In AuthComponent the
 * wallet lists are empty when no one is signed in.
 */
package auth

import authinternal.InternalAuthManager
import ethereum.EthereumWallet
import kotlinx.coroutines.flow.StateFlow
import solana.SolanaWallet

/** The SDK facade the plugin and the DI scope hold. */
interface PrivyAuth {
    val authManager: InternalAuthManager

    /** The public auth state. */
    val authState: StateFlow<AuthState>

    /** Email one-time-code login and linking. */
    val email: flows.AuthFlow

    /** Custom access token login. */
    val customToken: network.HttpStack

    /** SMS one-time-code login. */
    val sms: flows.AuthFlow

    /** SIWE message and login. */
    val siwe: network.HttpStack

    /** OAuth login through the browser. */
    val oauth: config.NetworkConfig

    /** Suspends until the auth state has left NotReady. */
    suspend fun awaitReady()

    /** The signed-in user, or null. */
    suspend fun getUser(): User?

    /** A valid access token (refreshed when expired), or null when signed out. */
    suspend fun getAccessToken(): Result<String?>

    suspend fun logout(): Result<Unit>

    /** The user's embedded Ethereum wallets. */
    suspend fun ethereumWallets(): List<EthereumWallet>

    /** The user's embedded Solana wallets. */
    suspend fun solanaWallets(): List<SolanaWallet>

    /**
     * In AuthComponent this fails when the user already has a wallet on that chain and
     * allowAdditional is false; otherwise it creates one more.
     */
    suspend fun createEthereumWallet(allowAdditional: Boolean): Result<EthereumWallet>

    suspend fun createSolanaWallet(allowAdditional: Boolean): Result<SolanaWallet>
}
