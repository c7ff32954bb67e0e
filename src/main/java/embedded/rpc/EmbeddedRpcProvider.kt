/*
 * Forwards each Ethereum RPC request to a handler built from the wallet details, and adds a
 * logging helper that prefixes warnings.
 */
package embedded.rpc

import function.Factory
import logging.Logger
import wallet.EmbeddedWalletDetails

/** An embedded wallet's Ethereum RPC: each request goes to the handler its factory builds for the wallet. */
class EmbeddedRpcProvider(private val details: EmbeddedWalletDetails, private val handlers: Factory) {
    /**
     * A handler is built on every request; a failed result passes through unchanged.
     */
    suspend fun request(request: RpcRequest): Result<RpcResponse> =
        (handlers.invoke(details) as EmbeddedRpcHandler).handle(request).map { it as RpcResponse }
}

fun logWarning(logger: Logger, message: String) = logger.log("WARNING: $message")
