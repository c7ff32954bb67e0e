package app.rpc.wallet

import app.providers.ConstantSupplier
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import webview.PrivyEventType

/** The "data" of a wallet-frame response: {"address": ...}; Java reads [value], Kotlin [address]. */
abstract class WalletData(@JvmField val value: String) {
    val address: String get() = value

    override fun equals(other: Any?) = other?.javaClass == javaClass && (other as WalletData).value == value

    override fun hashCode() = value.hashCode()

    override fun toString() = "${javaClass.simpleName}(address=$value)"
}

class CreateEthereumWalletData(value: String) : WalletData(value)
class CreateSolanaWalletData(value: String) : WalletData(value)
class CreateAdditionalWalletData(value: String) : WalletData(value)
class RecoverWalletData(value: String) : WalletData(value)
class ConnectWalletData(value: String) : WalletData(value)

/** The wire name of a frame message type. */
fun eventName(type: PrivyEventType) = (ConstantSupplier(-1).get() as KSerializer<*>).descriptor.getElementName(type.ordinal)

/** Serializer of a [WalletData] as {"address": ...}. */
open class WalletDataSerializer(name: String, private val create: (String) -> WalletData) : m3.F_2 {
    private val desc = m3.e0(name, this, 1).apply { m("address", false) }

    override fun a(encoder: l3.d_2, value: Any) {
        val output = encoder.c(desc)
        output.f(desc, 0, (value as WalletData).value)
        output.a(desc)
    }

    override fun c(decoder: l3.c_2): Any {
        val input = decoder.c(desc)
        var address: String? = null
        while (true) {
            when (val index = input.g(desc)) {
                -1 -> break
                0 -> address = input.r(desc, 0)
                else -> throw i3.m_2(index)
            }
        }
        input.a(desc)
        if (address == null) m3.c0_2.l(0, 1, desc)
        return create(address!!)
    }

    override fun b(): Array<i3.a_2> = m3.c0_2.b

    override fun d() = arrayOf(m3.p0_2.a)

    override fun e(): SerialDescriptor = desc
}

object CreateEthereumWalletDataSerializer : WalletDataSerializer("CreateEthereumWalletData", ::CreateEthereumWalletData)
object CreateSolanaWalletDataSerializer : WalletDataSerializer("CreateSolanaWalletData", ::CreateSolanaWalletData)
object CreateAdditionalWalletDataSerializer : WalletDataSerializer("CreateAdditionalWalletData", ::CreateAdditionalWalletData)
object RecoverWalletDataSerializer : WalletDataSerializer("RecoverWalletData", ::RecoverWalletData)

/**
 * The ConnectWalletResponse serializer ({"id", "data"}): its companion returns it and its
 * constructor reports missing fields with it.
 */
object ConnectWalletDataSerializer : m3.F_2 {
    private val data = WalletDataSerializer("ConnectWalletData", ::ConnectWalletData)
    private val desc = m3.e0(eventName(PrivyEventType.WalletsConnect), this, 2).apply { m("id", false); m("data", false); n(p2.b(2)) }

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
