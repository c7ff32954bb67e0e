package solana

/** How a Solana signMessage message is encoded (serial name in ConstantSupplier kind 27). */
enum class SignMessageEncoding { Base64 }
