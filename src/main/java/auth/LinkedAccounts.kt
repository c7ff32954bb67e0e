/*
 * Models the accounts a user can have linked. Every kind is a LinkedAccount, but only the embedded
 * Ethereum and Solana wallet accounts are also WalletAccount, which adds the WalletInfo fields.
 * Filtering for WalletAccount therefore leaves out ExternalWalletAccount, even though it too has
 * an address and a chain type.
 */
package auth

import wallet.ChainType

/** An account linked to a user. */
sealed interface LinkedAccount

/** What describes an embedded wallet. */
interface WalletInfo {
    val id: String?
    val address: String
    val chainId: String?
    val recoveryMethod: String?
    val hdWalletIndex: Int?
    val chainType: ChainType
}

/** An embedded wallet account of the user's. */
sealed interface WalletAccount : LinkedAccount, WalletInfo

data class EmailAccount(val emailAddress: String) : LinkedAccount

data class PhoneAccount(val phoneNumber: String) : LinkedAccount

data class CustomAuthAccount(val customUserId: String) : LinkedAccount

data class EthereumWalletAccount(
    override val id: String?,
    override val address: String,
    override val chainId: String?,
    override val recoveryMethod: String?,
    override val hdWalletIndex: Int?,
) : WalletAccount {
    /**
     * chainType is a getter fixed by the class rather than a constructor field, so it is left out
     * of the data class's equals, hashCode, copy and toString.
     */
    override val chainType get() = ChainType.Ethereum
}

data class SolanaWalletAccount(
    override val id: String?,
    override val address: String,
    override val chainId: String?,
    override val recoveryMethod: String?,
    override val hdWalletIndex: Int?,
) : WalletAccount {
    override val chainType get() = ChainType.Solana
}

data class GoogleOAuthAccount(
    val subject: String,
    val email: String?,
    val name: String?,
    val firstVerifiedAt: Long?,
    val latestVerifiedAt: Long?,
) : LinkedAccount

data class TwitterOAuthAccount(
    val subject: String,
    val username: String?,
    val name: String?,
    val profilePictureUrl: String?,
    val firstVerifiedAt: Long?,
    val latestVerifiedAt: Long?,
) : LinkedAccount

data class DiscordOAuthAccount(
    val subject: String,
    val username: String?,
    val email: String?,
    val firstVerifiedAt: Long?,
    val latestVerifiedAt: Long?,
) : LinkedAccount

/**
 * Here chainType is an ordinary field, set by userFrom from the account JSON.
 */
data class ExternalWalletAccount(
    val address: String,
    val chainType: ChainType,
    val chainId: String?,
    val walletClientType: String?,
    val connectorType: String?,
    val firstVerifiedAt: Long?,
    val latestVerifiedAt: Long?,
) : LinkedAccount
