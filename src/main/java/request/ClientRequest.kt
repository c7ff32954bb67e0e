package request

/** The request a response answers. */
data class ClientRequest(val method: String, val url: String)
