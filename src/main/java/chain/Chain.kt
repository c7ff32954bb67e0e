/*
 * Defines the supported chains, serialized as lower-case names, and the spec used to derive extra
 * HD accounts.
 */
package chain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Chain { @SerialName("ethereum") Ethereum, @SerialName("solana") Solana }

/**
 * How an additional HD account is derived: [derivationPath] the derivation path of the account's
 * chain, [ownerId] the owner (user id) whose seed, the first wallet of the chain, is used.
 */
class WalletSpec(val derivationPath: String, val ownerId: String)
