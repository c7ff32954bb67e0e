package dto

import chain.Chain
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The wallet API's create-wallet body. */
@Serializable
class WalletRequest(@SerialName("chain_type") val chain: Chain)
