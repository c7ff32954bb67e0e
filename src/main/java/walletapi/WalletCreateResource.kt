package walletapi

/** The wallet API's create-wallet resource (path in ConstantSupplier kind 16). */
object WalletCreateResource
