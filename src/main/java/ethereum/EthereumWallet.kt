package ethereum

import embedded.rpc.RpcRequest
import embedded.rpc.RpcResponse
import wallet.ChainType

/** One of the user's embedded Ethereum wallets. */
interface EthereumWallet {
    val id: String?
    val address: String
    val chainId: String?
    val recoveryMethod: String?
    val hdWalletIndex: Int?
    val chainType: ChainType

    /** Sends an Ethereum JSON-RPC request (personal_sign, eth_sendTransaction, ...) to this wallet. */
    suspend fun request(request: RpcRequest): Result<RpcResponse>
}
