/*
 * Checks that each wallet response type decodes from JSON, encodes back to the identical string
 * and decodes again to an equal value. It also checks that leaving out a required field makes
 * decoding throw MissingFieldException naming that field. One JSON shape with an id and a
 * data.address feeds five response types, so the asserts show which property each type puts the id
 * and the address in.
 */
package app.rpc.wallet

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class WalletResponsesTest {
    /**
     * The first assert holds only when the default Json encoder writes the input back character
     * for character, so test strings must be compact, with keys in property order. The second
     * decode compares the two values through equals.
     */
    private fun <T> roundTrip(serializer: KSerializer<T>, json: String): T {
        val value = Json.decodeFromString(serializer, json)
        assertEquals(json, Json.encodeToString(serializer, value))
        assertEquals(value, Json.decodeFromString(serializer, Json.encodeToString(serializer, value)))
        return value
    }

    @Test
    fun eachResponseShapeRoundTrips() {
        val json = """{"id":"r1","data":{"address":"0xabc"}}"""
        assertEquals("0xabc", roundTrip(CreateEthereumWalletResponse.Companion.serializer(), json).data.address)
        assertEquals("0xabc", roundTrip(CreateSolanaWalletResponse.Companion.serializer(), json).data.address)
        assertEquals("0xabc", roundTrip(CreateAdditionalWalletResponse.Companion.serializer(), json).data.address)
        // Recover and connect responses expose the same JSON "address" key as data.value rather
        // than data.address.
        assertEquals("0xabc", roundTrip(RecoverWalletResponse.Companion.serializer(), json).data.value)
        val connect = roundTrip(ConnectWalletResponse.Companion.serializer(), json)
        // Connect responses also read the JSON "id" into requestId.
        assertEquals("r1" to "0xabc", connect.requestId to connect.data.value)
        assertEquals("q", roundTrip(IFrameReadyResponse.Companion.serializer(), """{"id":"q"}""").requestId)
        // WalletRpcResponseData is generic over the type of its response data; with String, "data"
        // must be a plain JSON string such as "0xsig".
        val rpc = roundTrip(
            WalletRpcResponseData.Companion.serializer(String.serializer()),
            """{"address":"0x1","response":{"method":"eth_sign","data":"0xsig"}}""",
        )
        assertEquals(listOf("0x1", "eth_sign", "0xsig"), listOf(rpc.address, rpc.response.method, rpc.response.data))
    }

    @Test
    fun missingFieldFails() {
        // missingFields holds the names of the absent required properties, so each case leaves out
        // exactly one field and expects a one-element list.
        fun missing(serializer: KSerializer<*>, json: String) =
            assertThrows(MissingFieldException::class.java) { Json.decodeFromString(serializer, json) }.missingFields
        assertEquals(listOf("data"), missing(CreateEthereumWalletResponse.Companion.serializer(), """{"id":"r1"}"""))
        assertEquals(listOf("id"), missing(ConnectWalletResponse.Companion.serializer(), """{"data":{"address":"a"}}"""))
        // An empty nested object reports the inner property, address, rather than the outer data
        // field.
        assertEquals(listOf("address"), missing(RecoverWalletResponse.Companion.serializer(), """{"id":"r1","data":{}}"""))
        assertEquals(listOf("method"), missing(WalletRpcResponseData.Companion.serializer(String.serializer()), """{"address":"a","response":{"data":"d"}}"""))
    }
}
