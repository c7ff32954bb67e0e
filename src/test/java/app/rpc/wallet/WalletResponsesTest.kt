package app.rpc.wallet

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class WalletResponsesTest {
    private fun roundTrip(serializer: i3.a_2, json: String): Any {
        val value = Json.decodeFromString(serializer, json)
        assertEquals(json, Json.encodeToString(serializer, value))
        assertEquals(value, Json.decodeFromString(serializer, Json.encodeToString(serializer, value)))
        return value
    }

    @Test
    fun eachResponseShapeRoundTrips() {
        val json = """{"id":"r1","data":{"address":"0xabc"}}"""
        assertEquals("0xabc", (roundTrip(CreateEthereumWalletResponse.Companion.serializer(), json) as CreateEthereumWalletResponse).data.address)
        assertEquals("0xabc", (roundTrip(CreateSolanaWalletResponse.Companion.serializer(), json) as CreateSolanaWalletResponse).data.address)
        assertEquals("0xabc", (roundTrip(CreateAdditionalWalletResponse.Companion.serializer(), json) as CreateAdditionalWalletResponse).data.address)
        assertEquals("0xabc", (roundTrip(RecoverWalletResponse.Companion.serializer(), json) as RecoverWalletResponse).data.value)
        val connect = roundTrip(ConnectWalletResponse.Companion.serializer(), json) as ConnectWalletResponse
        assertEquals("r1" to "0xabc", connect.requestId to connect.data.value)
        assertEquals("q", (roundTrip(IFrameReadyResponse.Companion.serializer(), """{"id":"q"}""") as IFrameReadyResponse).requestId)
        val rpc = roundTrip(
            WalletRpcResponseData.Companion.serializer<String>(m3.p0_2.a),
            """{"address":"0x1","response":{"method":"eth_sign","data":"0xsig"}}""",
        ) as WalletRpcResponseData<*>
        assertEquals(listOf("0x1", "eth_sign", "0xsig"), listOf(rpc.address, rpc.response.method, rpc.response.data))
    }

    @Test
    fun missingFieldFails() {
        fun missing(serializer: i3.a_2, json: String) =
            assertThrows(MissingFieldException::class.java) { Json.decodeFromString(serializer, json) }.missingFields
        assertEquals(listOf("data"), missing(CreateEthereumWalletResponse.Companion.serializer(), """{"id":"r1"}"""))
        assertEquals(listOf("id"), missing(ConnectWalletResponse.Companion.serializer(), """{"data":{"address":"a"}}"""))
        assertEquals(listOf("address"), missing(RecoverWalletResponse.Companion.serializer(), """{"id":"r1","data":{}}"""))
        assertEquals(listOf("method"), missing(WalletRpcResponseData.Companion.serializer<String>(m3.p0_2.a), """{"address":"a","response":{"data":"d"}}"""))
    }
}
