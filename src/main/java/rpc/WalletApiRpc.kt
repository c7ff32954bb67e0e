/*
 * Defines the six wallet-API requests and their answers, and exposes each class's generated
 * serializer as a Serializer object. Each request shares its serial name, which is also the RPC
 * method, with its answer. of() adapts a KSerializer by forwarding all its calls.
 * walletApiSerializer fetches the sealed serializer for the whole request or answer family from
 * ConstantSupplier.
 */
package rpc

import coding.Serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import provider.rpc.HexMessage
import provider.rpc.MessageEncoding
import provider.rpc.RawMessage
import provider.rpc.TransactionPayload
import provider.rpc.ChainReference
import provider.rpc.TypedDataPayload

/** A wallet API RPC request; its serial name is the RPC method. */
sealed interface WalletApiRpcRequest

/** A wallet API RPC answer, named like its request. */
sealed interface WalletApiRpcResponse

@Serializable @SerialName("personal_sign")
class RpcRequest1(val params: RawMessage) : WalletApiRpcRequest

/**
 * The transaction goes under params and the chain under caip2, e.g.
 * {"params":{"transaction":{...}},"caip2":"eip155:137"}.
 */
@Serializable @SerialName("eth_sendTransaction")
class RpcRequest2(@SerialName("params") val transaction: TransactionPayload, @SerialName("caip2") val chain: ChainReference) : WalletApiRpcRequest

/**
 * Unlike eth_sendTransaction, this request carries only the transaction and no chain reference.
 */
@Serializable @SerialName("eth_signTransaction")
class RpcRequest3(@SerialName("params") val transaction: TransactionPayload) : WalletApiRpcRequest

/**
 * Signs raw hex data, given as {"message":"..."} in params.
 */
@Serializable @SerialName("secp256k1_sign")
class RpcRequest4(val params: HexMessage) : WalletApiRpcRequest

@Serializable @SerialName("eth_signTypedData_v4")
class RpcRequest5(val params: TypedDataPayload) : WalletApiRpcRequest

/**
 * Takes a MessageEncoding, unlike personal_sign, whose RawMessage also names its encoding.
 */
@Serializable @SerialName("signMessage")
class RpcRequest6(val params: MessageEncoding) : WalletApiRpcRequest

@Serializable
class SignatureData(val signature: String)

@Serializable
class HashData(val hash: String)

@Serializable
class SignedTransactionData(@SerialName("signed_transaction") val signedTransaction: String)

/**
 * personal_sign, secp256k1_sign, eth_signTypedData_v4 and signMessage all answer with
 * data.signature; only the two transaction methods answer differently.
 */
@Serializable @SerialName("personal_sign")
class RpcResponse1(val data: SignatureData) : WalletApiRpcResponse

/**
 * Sending answers with the transaction hash in data.hash, not a signature.
 */
@Serializable @SerialName("eth_sendTransaction")
class RpcResponse2(val data: HashData) : WalletApiRpcResponse

@Serializable @SerialName("eth_signTransaction")
class RpcResponse3(val data: SignedTransactionData) : WalletApiRpcResponse

@Serializable @SerialName("secp256k1_sign")
class RpcResponse4(val data: SignatureData) : WalletApiRpcResponse

@Serializable @SerialName("eth_signTypedData_v4")
class RpcResponse5(val data: SignatureData) : WalletApiRpcResponse

@Serializable @SerialName("signMessage")
class RpcResponse6(val data: SignatureData) : WalletApiRpcResponse

/**
 * The cast is unchecked; every KSerializer member of the result forwards to the given serializer,
 * so the wrapper encodes exactly as the generated one does.
 */
@Suppress("UNCHECKED_CAST")
private fun of(serializer: KSerializer<*>): Serializer = object : Serializer, KSerializer<Any> by serializer as KSerializer<Any> {}

/**
 * Each object delegates to a wrapper built once, when the object is first initialized.
 */
object RpcRequest1Serializer : Serializer by of(RpcRequest1.serializer())
object RpcRequest2Serializer : Serializer by of(RpcRequest2.serializer())
object RpcRequest3Serializer : Serializer by of(RpcRequest3.serializer())
object RpcRequest4Serializer : Serializer by of(RpcRequest4.serializer())
object RpcRequest5Serializer : Serializer by of(RpcRequest5.serializer())
object RpcRequest6Serializer : Serializer by of(RpcRequest6.serializer())
object RpcResponse1Serializer : Serializer by of(RpcResponse1.serializer())
object RpcResponse2Serializer : Serializer by of(RpcResponse2.serializer())
object RpcResponse3Serializer : Serializer by of(RpcResponse3.serializer())
object RpcResponse4Serializer : Serializer by of(RpcResponse4.serializer())
object RpcResponse5Serializer : Serializer by of(RpcResponse5.serializer())
object RpcResponse6Serializer : Serializer by of(RpcResponse6.serializer())

/** The sealed serializer of the requests (kind 22) or the answers (kind 23). */
@Suppress("UNCHECKED_CAST")
fun walletApiSerializer(kind: Int) = app.providers.ConstantSupplier(kind).get() as KSerializer<Any>
