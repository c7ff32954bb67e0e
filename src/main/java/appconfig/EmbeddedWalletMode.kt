package appconfig

/** Which backend the app's embedded wallets use, from the app config. */
enum class EmbeddedWalletMode { LegacyEmbeddedWalletsOnly, UserControlledServerWalletsOnly }
