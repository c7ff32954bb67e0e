/*
 * Passes an embedded Solana wallet's sign-message request to a handler that the factory builds for
 * each call. The handler logs the request and hands it to the wallet manager with the wallet's
 * details.
 */
package embedded.request

import function.Factory
import logging.Logger
import wallet.EmbeddedWalletDetails
import embedded.EmbeddedWalletManager

/** An embedded Solana wallet's requests: each goes to the handler its factory builds for the wallet. */
class EmbeddedRequestProvider(private val details: EmbeddedWalletDetails, private val handlers: Factory) {
    /**
     * A new handler is built on every call; the factory must return an EmbeddedRequestHandler, or
     * the cast throws.
     */
    suspend fun signMessage(message: String): Result<String> = (handlers.invoke(details) as EmbeddedRequestHandler).signMessage(message)
}

class EmbeddedRequestHandler(
    private val details: EmbeddedWalletDetails,
    private val manager: EmbeddedWalletManager,
    private val logger: Logger,
) {
    suspend fun signMessage(message: String): Result<String> {
        logger.log("Received Solana signMessage request")
        return manager.signSolanaMessage(details, message)
    }
}
