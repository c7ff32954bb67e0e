/*
 * Routes embedded wallet work by the app's configured mode, taking the legacy or the server-wallet
 * element of a lazy pair on every call. RPC and Solana signing go through the chosen RpcProvider
 * with a fresh random request id. Wallet creation goes through the chosen WalletManager, which
 * makes a first wallet or an extra account depending on the index.
 */
package embedded

import app.wallet.WalletManager
import appconfig.AppConfigRepository
import appconfig.EmbeddedWalletMode
import authstate.InternalAuthStateRepository
import chain.WalletSpec
import embedded.rpc.RpcRequest
import java.util.UUID
import lazy.Lazy
import logging.Logger
import provider.rpc.RpcProvider
import provider.rpc.SolanaSignParams
import rpc.WebViewWalletConnector
import wallet.ChainType
import wallet.EmbeddedWalletDetails
import wallet.LazyPair

/**
 * Creates the user's embedded wallets and answers their RPC. Each pair holds the legacy element first (the
 * embedded-wallet frame side) and the user-controlled server wallets' element second (the wallet API over
 * RpcTransport); the app config's EmbeddedWalletMode picks which: [walletStore] yields the RpcProvider,
 * [stateStore] the WalletManager.
 */
class EmbeddedWalletManager(
    private val logger: Logger,
    authStateRepository: InternalAuthStateRepository,
    connector: WebViewWalletConnector,
    private val walletStore: LazyPair,
    session: Lazy,
    private val appConfig: AppConfigRepository,
    private val stateStore: LazyPair,
) {
    /** The element the app config's mode selects; a failed config fetch or build is returned as the failure. */
    private suspend fun pick(pair: LazyPair): Result<Any> = runCatching {
        (if (appConfig.embeddedWalletMode() == EmbeddedWalletMode.LegacyEmbeddedWalletsOnly) pair.first else pair.second).value
    }

    /**
     * A failure to read the config or to build the element is returned without running block.
     */
    private suspend fun <T> withProvider(block: suspend (RpcProvider) -> Result<T>): Result<T> =
        pick(walletStore).fold({ block(it as RpcProvider) }, { Result.failure(it) })

    suspend fun handleRequest(details: EmbeddedWalletDetails, request: RpcRequest): Result<Any> =
        withProvider { it.performEthereumRpc(details, UUID.randomUUID().toString(), request) }

    suspend fun signSolanaMessage(details: EmbeddedWalletDetails, message: String): Result<String> =
        withProvider { it.performSolanaRpc(details, UUID.randomUUID().toString(), SolanaSignParams(message)).map { r -> r.signature } }

    suspend fun createWallet(chainType: ChainType, accessToken: String, userId: String, hdWalletIndex: Int): Result<String> {
        logger.log("Creating a $chainType wallet at index $hdWalletIndex")
        // Wallets are always created through the state store's element, never through the RPC
        // provider.
        val manager = pick(stateStore).getOrElse { return Result.failure(it) } as WalletManager
        // Only the account branches below use the spec, which carries the chain's path and the
        // user id.
        val spec = WalletSpec(if (chainType == ChainType.Ethereum) ETHEREUM_PATH else SOLANA_PATH, userId)
        // Index 0 creates the chain's first wallet and any other index derives an extra account;
        // for example, Solana at index 2 calls createSolanaAccount with the Solana path.
        return when {
            chainType == ChainType.Ethereum && hdWalletIndex == 0 -> manager.createEthereumWallet(accessToken, userId)
            chainType == ChainType.Ethereum -> manager.createEthereumAccount(accessToken, hdWalletIndex, spec)
            hdWalletIndex == 0 -> manager.createSolanaWallet(accessToken, userId)
            else -> manager.createSolanaAccount(accessToken, hdWalletIndex, spec)
        }
    }

    private companion object {
        /**
         * These are chain-level paths; the account index travels separately as hdWalletIndex.
         */
        const val ETHEREUM_PATH = "m/44'/60'/0'/0"
        const val SOLANA_PATH = "m/44'/501'"
    }
}
