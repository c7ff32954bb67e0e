package chain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Chain { @SerialName("ethereum") Ethereum, @SerialName("solana") Solana }

/**
 * How an additional HD account is derived: [config] the derivation path of the account's chain,
 * [mnemonic] the owner (user id) whose seed, the first wallet of the chain, is used.
 */
class WalletSpec(val config: String, val mnemonic: String)
