package siwe

import wallet.WalletClientType

/** What a SIWE message is built for. */
data class SiweMessageParams(
    val appDomain: String,
    val appUri: String,
    val chainId: String,
    val walletAddress: String,
)

/** The wallet client that signed a SIWE message, when known. */
data class WalletClientInfo(
    val walletClientType: WalletClientType?,
    val connectorType: String?,
)
