package embedded.rpc

/** An Ethereum JSON-RPC request to an embedded wallet; params travel as strings. */
data class RpcRequest(val method: String, val params: List<String>)

/** The answer to an [RpcRequest]: the method and its result (a signature, hash or signed transaction). */
data class RpcResponse(val method: String, val data: String)
