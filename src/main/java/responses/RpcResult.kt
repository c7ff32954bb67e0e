/*
 * Gives a frame answer as either RpcSuccess with any value or RpcError with a message.
 */
package responses

/** The answer to an embedded-wallet frame message. */
sealed interface RpcResult

class RpcSuccess(val value: Any) : RpcResult

class RpcError(val message: String) : RpcResult
