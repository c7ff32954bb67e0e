package solana

import auth.WalletInfo

/** One of the user's embedded Solana wallets. */
interface SolanaWallet : WalletInfo {
    /** Signs a base64 message and returns its signature. */
    suspend fun signMessage(message: String): Result<String>
}
