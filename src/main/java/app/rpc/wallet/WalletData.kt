package app.rpc.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import webview.PrivyEventType

// The "data" of a wallet-frame response, {"address": ...}: Java reads value, Kotlin address.
@Serializable
data class CreateEthereumWalletData(@SerialName("address") @JvmField val value: String) { val address get() = value }

@Serializable
data class CreateSolanaWalletData(@SerialName("address") @JvmField val value: String) { val address get() = value }

@Serializable
data class CreateAdditionalWalletData(@SerialName("address") @JvmField val value: String) { val address get() = value }

@Serializable
data class RecoverWalletData(@SerialName("address") @JvmField val value: String)

@Serializable
data class ConnectWalletData(@SerialName("address") @JvmField val value: String)

// The data serializers the response serializers name: the generated ones, seen through the short-named API.
object CreateEthereumWalletDataSerializer : i3.a_2 by m3.p0_2(CreateEthereumWalletData.serializer())
object CreateSolanaWalletDataSerializer : i3.a_2 by m3.p0_2(CreateSolanaWalletData.serializer())
object CreateAdditionalWalletDataSerializer : i3.a_2 by m3.p0_2(CreateAdditionalWalletData.serializer())
object RecoverWalletDataSerializer : i3.a_2 by m3.p0_2(RecoverWalletData.serializer())
object ConnectWalletDataSerializer : i3.a_2 by m3.p0_2(ConnectWalletData.serializer())

/**
 * The ConnectWalletResponse serializer ({"id", "data"}): its companion returns it and its
 * constructor reports missing fields with it.
 */
object ConnectWalletResponseSerializer : m3.F_2 {
    private val data = ConnectWalletDataSerializer
    private val name = PrivyEventType.WalletsConnect.serialName
    private val desc = m3.e0(name, this, 2).apply { m("id", false); m("data", false); n(p2.b(2)) }

    override fun a(encoder: l3.d_2, value: Any) {
        val response = value as ConnectWalletResponse
        val output = encoder.c(desc)
        output.f(desc, 0, response.requestId)
        output.i(desc, 1, data, response.data)
        output.a(desc)
    }

    override fun c(decoder: l3.c_2): Any {
        val input = decoder.c(desc)
        var id: String? = null
        var wallet: Any? = null
        var seenMask = 0
        while (true) {
            when (val index = input.g(desc)) {
                -1 -> break
                0 -> { id = input.r(desc, 0); seenMask = seenMask or 1 }
                1 -> { wallet = input.E(desc, 1, data, wallet); seenMask = seenMask or 2 }
                else -> throw i3.m_2(index)
            }
        }
        input.a(desc)
        return ConnectWalletResponse(seenMask, id, wallet as ConnectWalletData?)
    }

    override fun b(): Array<i3.a_2> = m3.c0_2.b

    override fun d() = arrayOf(m3.p0_2.a, data)

    override fun e(): SerialDescriptor = desc
}
