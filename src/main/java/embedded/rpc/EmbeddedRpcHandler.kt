/*
 * Gates incoming RPC requests by method name: only the seven listed signing and transaction
 * methods are forwarded, with the held wallet details, to the embedded wallet manager, and every
 * other method is logged and rejected.
 */
package embedded.rpc

import wallet.EmbeddedWalletDetails
import embedded.EmbeddedWalletManager
import provider.rpc.RpcError
import logging.Logger

class EmbeddedRpcHandler(
    private val embeddedWalletDetails: EmbeddedWalletDetails,
    private val embeddedWalletManager: EmbeddedWalletManager,
    private val logger: Logger,
) {

    private val supportedMethods = listOf(
        "eth_sign",
        "personal_sign",
        "secp256k1_sign",
        "eth_populateTransactionRequest",
        "eth_signTypedData_v4",
        "eth_signTransaction",
        "eth_sendTransaction",
    )

    suspend fun handle(request: RpcRequest) : Result<Any> {
        logger.log("Received RPC request! method: ${request.method}")

        // Membership is an exact, case-sensitive string match, so "Personal_sign" is rejected
        // without the manager ever being called.
        return if (supportedMethods.contains(request.method)) {
            embeddedWalletManager.handleRequest(embeddedWalletDetails, request)
        } else {
            logWarning(logger, "Unsupported rpc request type")
            Result.failure(RpcError("Unsupported rpc request type"))
        }
    }
}
