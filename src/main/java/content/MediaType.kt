/*
 * Models a parsed Content-Type and a message whose headers are read as a map from names to values.
 */
package content

/** A Content-Type value: type/subtype and its parameters (names in lower case). */
data class MediaType(val type: String, val subtype: String, val parameters: Map<String, String>)

/** An HTTP message; header names are matched without regard to case. */
interface MessageWithHeaders {
    fun headers(): Map<String, String>
}
