/*
 * Wraps a received response's headers and its call, which holds the request and the body bytes.
 */
package http

import bytes.ByteSource
import content.MessageWithHeaders
import request.ClientRequest
import typeinfo.TypeDescriptor
import java.util.TreeMap

/** A received HTTP response: its headers and the call that produced it. */
class Response(headers: Map<String, String>, private val call: ClientCall) : MessageWithHeaders {
    /**
     * The copy looks headers up ignoring case, so content-type finds Content-Type; names that
     * differ only in case collapse into the last one put.
     */
    private val headers = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER).apply { putAll(headers) }

    override fun headers(): Map<String, String> = headers

    fun call(): ClientCall = call
}

/** One request and the body bytes received for it. */
class ClientCall(private val request: ClientRequest, private val body: ByteArray) {
    fun request(): ClientRequest = request

    /** The body as the type asked for; a byte source is the one type the body converts to. */
    fun body(type: TypeDescriptor): Any? =
        if (type.type == ByteSource::class) ByteSource(body) else throw IllegalArgumentException("No conversion of the body to ${type.type}")
}
