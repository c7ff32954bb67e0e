package webview

/** Message types of the embedded-wallet frame (serial names in ConstantSupplier's default kind). */
enum class PrivyEventType { IframeReady, WalletCreate, SolanaWalletCreate, WalletsAdd, WalletsConnect, WalletsRecover, WalletsRpc, UserSignerSign }
