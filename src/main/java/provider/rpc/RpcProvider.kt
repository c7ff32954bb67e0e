/*
 * Declares the embedded-wallet RPC contracts and the JSON shapes the wallet API exchanges.
 * RpcProvider answers Ethereum and Solana requests for a wallet, WalletService sends one
 * wallet-API request, and errorResult wraps a message as a failed Result. A dapp's EthTransaction
 * becomes an EthereumTransaction through toEthereumTransaction before it is wrapped in a
 * TransactionPayload, and SerialName annotations give the snake_case field names.
 */
package provider.rpc

import embedded.rpc.RpcRequest
import embedded.rpc.RpcResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import rpc.WalletApiRpcRequest
import rpc.WalletApiRpcResponse
import wallet.EmbeddedWalletDetails

/** Answers an embedded wallet's Ethereum and Solana RPC requests. */
interface RpcProvider {
    suspend fun performSolanaRpc(embeddedWalletDetails: EmbeddedWalletDetails, requestId: String, solRequest: SolanaRpcRequest): Result<SolanaSignResult>

    suspend fun performEthereumRpc(embeddedWalletDetails: EmbeddedWalletDetails, requestId: String, rpcRequest: RpcRequest): Result<RpcResponse>
}

/** Sends one wallet API RPC for a wallet and returns the backend's answer. */
interface WalletService {
    suspend fun performRequest(payload: WalletApiRpcRequest, walletId: String, requestId: String): Result<WalletApiRpcResponse>
}

/**
 * Every failure built by errorResult carries the default code 5.
 */
class RpcError(message: String, val code: Int = 5) : Exception(message)

/**
 * Result<Nothing> fits any expected Result<T>, so one helper serves every RPC return type.
 */
fun errorResult(message: String): Result<Nothing> = Result.failure(RpcError(message))

/**
 * Marker type for Solana requests, implemented by SolanaSignParams.
 */
interface SolanaRpcRequest

class SolanaSignParams(val message: String) : SolanaRpcRequest

class SolanaSignResult(val signature: String)

// The wallet API's six requests and answers are the rpc classes (ConstantSupplier kinds 22, 23).
typealias PersonalSignPayload = rpc.RpcRequest1
typealias SendTransactionRequest = rpc.RpcRequest2
typealias SignTransactionRequest = rpc.RpcRequest3
typealias SignHashRequest = rpc.RpcRequest4
typealias SignTypedDataRequest = rpc.RpcRequest5
typealias SignMessageRequest = rpc.RpcRequest6
typealias PersonalSignSuccess = rpc.RpcResponse1
typealias SendTransactionSuccess = rpc.RpcResponse2
typealias SignTransactionSuccess = rpc.RpcResponse3
typealias SignHashSuccess = rpc.RpcResponse4
typealias TypedDataSuccess = rpc.RpcResponse5
typealias SignMessageSuccess = rpc.RpcResponse6
/**
 * The sign request's transaction payload is the same class as the send request's, so both share
 * one JSON shape.
 */
typealias SignTransactionPayload = TransactionPayload

/**
 * Written as "hex" or "utf-8"; UTF8, for example, appears in JSON as "utf-8".
 */
@Serializable
enum class MessageFormat { @SerialName("hex") HEX, @SerialName("utf-8") UTF8 }

/**
 * format goes out under the key encoding, e.g. {"message":"hi","encoding":"utf-8"}.
 */
@Serializable
class RawMessage(val message: String, @SerialName("encoding") val format: MessageFormat)

/** A Solana message, base64. */
@Serializable
class MessageEncoding(val message: String)

@Serializable
class HexMessage(val message: String)

/**
 * The transaction sits under a "transaction" key inside the request's params.
 */
@Serializable
class TransactionPayload(val transaction: EthereumTransaction)

/** A CAIP-2 chain id such as "eip155:137". */
@Serializable
@JvmInline
value class ChainReference(val caip2: String)

/**
 * Written under the key typed_data, e.g. {"typed_data":{"types":...,"primaryType":...}}.
 */
@Serializable
class TypedDataPayload(@SerialName("typed_data") val typedData: TypedData)

/** EIP-712 typed data. */
@Serializable
class TypedData(val types: JsonObject, val primaryType: String, val domain: JsonObject, val message: JsonObject)

/** A transaction as a dapp passes it to eth_sendTransaction; chainId is a decimal or "0x" hexadecimal string. */
@Serializable
class EthTransaction(
    val from: String? = null,
    val to: String? = null,
    val value: String? = null,
    val data: String? = null,
    val nonce: String? = null,
    val gas: String? = null,
    val gasPrice: String? = null,
    val maxFeePerGas: String? = null,
    val maxPriorityFeePerGas: String? = null,
    val chainId: String? = null,
) {
    /**
     * Copies each field unchanged: gas becomes gasLimit, written as gas_limit, and chainId keeps
     * its form, so "0x89" stays "0x89".
     */
    fun toEthereumTransaction() = EthereumTransaction(from, to, value, data, nonce, gas, gasPrice, maxFeePerGas, maxPriorityFeePerGas, chainId)
}

/** The wallet API's transaction shape. */
@Serializable
class EthereumTransaction(
    val from: String?,
    val to: String?,
    val value: String?,
    val data: String?,
    val nonce: String?,
    @SerialName("gas_limit") val gasLimit: String?,
    @SerialName("gas_price") val gasPrice: String?,
    @SerialName("max_fee_per_gas") val maxFeePerGas: String?,
    @SerialName("max_priority_fee_per_gas") val maxPriorityFeePerGas: String?,
    @SerialName("chain_id") val chainId: String?,
)
