/*
 * Declares the frame calls that create wallets; every call answers with an RpcResult, which is
 * either RpcSuccess or RpcError.
 */
package rpc

import responses.RpcResult

/**
 * The embedded-wallet frame's wallet creation. sessionId is the user's access token; identifier the user id.
 * An additional account derives from the first wallet of [chain] ("ethereum" or "solana") at [accountIndex].
 */
interface WalletRpc {
    /**
     * Ethereum and Solana creation take the same session and identifier pair.
     */
    suspend fun createEthereumWallet(sessionId: String, identifier: String): RpcResult

    suspend fun createSolanaWallet(sessionId: String, identifier: String): RpcResult

    suspend fun createAdditionalWallet(sessionId: String, chain: String, derivationPath: String, owner: String, accountIndex: Int): RpcResult
}
