package wallet

import embedded.rpc.RpcRequest

/** An embedded wallet: its id and its chain id (decimal for Ethereum). */
data class EmbeddedWalletDetails(val walletId: String?, val chainId: String?)

/** Creates the user's embedded wallets and answers their RPC requests. */
interface EmbeddedWalletManager {
    suspend fun handleRequest(details: EmbeddedWalletDetails, request: RpcRequest): Result<Any>

    /** Index 0 creates the first wallet of [chainType], a higher index an additional account; gives the new address. */
    suspend fun createWallet(chainType: ChainType, accessToken: String, userId: String, hdWalletIndex: Int): Result<String>

    suspend fun signSolanaMessage(details: EmbeddedWalletDetails, message: String): Result<String>
}
