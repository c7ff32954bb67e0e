package wallet.client

typealias EmbeddedWalletDetails = wallet.EmbeddedWalletDetails

typealias EmbeddedWalletManager = wallet.EmbeddedWalletManager
