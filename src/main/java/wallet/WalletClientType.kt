/*
 * Maps each wallet client to the fixed string id it carries on the wire.
 */
package wallet

/** The wallet client a SIWE signature came from, by its wire id. */
enum class WalletClientType(val id: String) {
    Embedded("embedded"),
    MetaMask("metamask"),
    Coinbase("coinbase_wallet"),
    Rainbow("rainbow"),
    WalletConnect("wallet_connect"),
    Other("other"),
}
