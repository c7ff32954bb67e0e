package wallet

/** An embedded wallet: its id and its chain id (decimal for Ethereum). */
data class EmbeddedWalletDetails(val walletId: String?, val chainId: String?)
