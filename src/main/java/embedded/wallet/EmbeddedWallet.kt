/*
 * Wraps one linked wallet account as both an Ethereum and a Solana wallet. Its identity properties
 * read straight through to the account, and its chain id is cut once to the decimal part, which
 * both providers receive in the details. RPC requests and message signing are each handed to a
 * provider built from those details.
 */
package embedded.wallet

import auth.WalletAccount
import embedded.request.EmbeddedRequestProvider
import embedded.rpc.EmbeddedRpcProvider
import embedded.rpc.RpcRequest
import ethereum.EthereumWallet
import holder.LazyFactory
import logging.Logger
import solana.SolanaWallet
import wallet.EmbeddedWalletDetails
import embedded.EmbeddedWalletManager
import wrapper.FactoryWrapper

/**
 * One of the user's embedded wallets, built from its linked account. Ethereum requests go through the RPC
 * provider [rpcProviders] builds once, Solana messages through a request provider from [requestProviders].
 */
class EmbeddedWallet(
    private val account: WalletAccount,
    private val rpcProviders: LazyFactory,
    private val requestProviders: FactoryWrapper,
    manager: EmbeddedWalletManager,
    private val logger: Logger,
) : EthereumWallet, SolanaWallet {
    // Accounts carry CAIP-2 chain ids ("eip155:1"); the providers read the decimal part.
    private val details = EmbeddedWalletDetails(account.id, account.chainId?.substringAfterLast(':'))

    override val id get() = account.id
    override val address get() = account.address
    override val chainId get() = account.chainId
    override val recoveryMethod get() = account.recoveryMethod
    override val hdWalletIndex get() = account.hdWalletIndex
    override val chainType get() = account.chainType

    /**
     * Returns this same object, typed for Ethereum callers.
     */
    fun asEthereumWallet(): EthereumWallet = this

    fun asSolanaWallet(): SolanaWallet = this

    /**
     * rpcProviders is a LazyFactory, so the first request builds the provider from details and
     * every later request reuses it.
     */
    override suspend fun request(request: RpcRequest) = (rpcProviders.invoke(details) as EmbeddedRpcProvider).request(request)

    override suspend fun signMessage(message: String): Result<String> {
        logger.log("Signing a Solana message with wallet $address")
        // The request provider is asked for on each call, and its result is returned unchanged.
        return (requestProviders.invoke(details) as EmbeddedRequestProvider).signMessage(message)
    }
}
