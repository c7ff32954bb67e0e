package wallet

/** The chain family of a wallet. */
enum class ChainType { Ethereum, Solana }
