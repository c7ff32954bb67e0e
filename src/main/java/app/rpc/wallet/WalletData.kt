/*
 * Defines the one-field payloads of wallet-frame responses and the serializer objects that the
 * response serializers name. Each class wraps one address string under the key address, so
 * CreateEthereumWalletData("0xab") becomes {"address":"0xab"} in JSON. Being data classes, two
 * payloads are equal when their addresses are.
 */
package app.rpc.wallet

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The "data" of a wallet-frame response, {"address": ...}: Java reads value, Kotlin address.
@Serializable
data class CreateEthereumWalletData(@SerialName("address") @JvmField val value: String) { val address get() = value }

@Serializable
data class CreateSolanaWalletData(@SerialName("address") @JvmField val value: String) { val address get() = value }

@Serializable
data class CreateAdditionalWalletData(@SerialName("address") @JvmField val value: String) { val address get() = value }

/**
 * RecoverWalletData and ConnectWalletData have no address getter, so Kotlin code reads their value
 * directly.
 */
@Serializable
data class RecoverWalletData(@SerialName("address") @JvmField val value: String)

@Serializable
data class ConnectWalletData(@SerialName("address") @JvmField val value: String)

// The data serializers the response serializers name: the generated ones.
object CreateEthereumWalletDataSerializer : KSerializer<CreateEthereumWalletData> by CreateEthereumWalletData.serializer()
/**
 * Each object forwards every KSerializer call to the generated serializer, so its descriptor and
 * encoding match it exactly.
 */
object CreateSolanaWalletDataSerializer : KSerializer<CreateSolanaWalletData> by CreateSolanaWalletData.serializer()
object CreateAdditionalWalletDataSerializer : KSerializer<CreateAdditionalWalletData> by CreateAdditionalWalletData.serializer()
object RecoverWalletDataSerializer : KSerializer<RecoverWalletData> by RecoverWalletData.serializer()
object ConnectWalletDataSerializer : KSerializer<ConnectWalletData> by ConnectWalletData.serializer()
