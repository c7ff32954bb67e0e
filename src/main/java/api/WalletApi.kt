/*
 * Declares one suspending call that creates a wallet; the response carries only its address.
 */
package api

import dto.WalletRequest
import kotlinx.serialization.Serializable

/** The wallet API; sessionId is the user's access token. */
interface WalletApi {
    suspend fun createWallet(request: WalletRequest, sessionId: String): Result<WalletResponse>
}

@Serializable
class WalletResponse(val address: String)
