package ethereum

import auth.WalletInfo
import embedded.rpc.RpcRequest
import embedded.rpc.RpcResponse

/** One of the user's embedded Ethereum wallets. */
interface EthereumWallet : WalletInfo {
    /** Sends an Ethereum JSON-RPC request (personal_sign, eth_sendTransaction, ...) to this wallet. */
    suspend fun request(request: RpcRequest): Result<RpcResponse>
}
