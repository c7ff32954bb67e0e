package solana

import wallet.ChainType

/** One of the user's embedded Solana wallets. */
interface SolanaWallet {
    val id: String?
    val address: String
    val chainId: String?
    val recoveryMethod: String?
    val hdWalletIndex: Int?
    val chainType: ChainType

    /** Signs a base64 message and returns the base64 signature. */
    suspend fun signMessage(message: String): Result<String>
}
