/*
 * Holds the persisted session and turns the backend's user JSON into a User. userFrom reads
 * linked_accounts entry by entry, builds the account class its type names and drops entries of any
 * other type. Wallet entries split three ways by wallet_client_type and chain_type. Required
 * fields that are absent fail with NullPointerException from the !! reads.
 */
package auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import wallet.ChainType

/** A signed-in session: its tokens, when the access token expires (epoch ms) and the user as the backend sent it. */
@Serializable
data class Session(
    val accessToken: String,
    val refreshToken: String,
    val identityToken: String? = null,
    val expiresAt: Long,
    val user: JsonObject,
)

sealed class AuthResult

data class AuthSuccess(val value: User) : AuthResult()

object AuthSignedOut : AuthResult()

/**
 * Null when the key is absent or holds JSON null; an object or array under the key throws
 * IllegalArgumentException from jsonPrimitive.
 */
fun JsonObject.string(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull

/**
 * longOrNull gives null for content that is not a whole number, such as 1.5.
 */
private fun JsonObject.seconds(key: String) = this[key]?.jsonPrimitive?.longOrNull

/** The backend's user JSON as a User of [client]. */
fun userFrom(json: JsonObject, client: PrivyAuth): User {
    val accounts = json["linked_accounts"]?.jsonArray.orEmpty().mapNotNull { element ->
        val a = element.jsonObject
        // Both timestamps are read for every entry, though only the OAuth and external wallet
        // accounts use them.
        val first = a.seconds("first_verified_at")
        val latest = a.seconds("latest_verified_at")
        when (a.string("type")) {
            "email" -> EmailAccount(a.string("address")!!)
            "phone" -> PhoneAccount(a.string("number")!!)
            "custom_auth" -> CustomAuthAccount(a.string("custom_user_id")!!)
            "google_oauth" -> GoogleOAuthAccount(a.string("subject")!!, a.string("email"), a.string("name"), first, latest)
            "twitter_oauth" -> TwitterOAuthAccount(a.string("subject")!!, a.string("username"), a.string("name"), a.string("profile_picture_url"), first, latest)
            "discord_oauth" -> DiscordOAuthAccount(a.string("subject")!!, a.string("username"), a.string("email"), first, latest)
            "wallet" -> {
                // Any chain_type other than solana, an absent one included, is taken as Ethereum.
                val chain = if (a.string("chain_type") == "solana") ChainType.Solana else ChainType.Ethereum
                val address = a.string("address")!!
                val index = a["wallet_index"]?.jsonPrimitive?.intOrNull
                when {
                    // Only wallet_client_type embedded yields an embedded wallet account. For
                    // example, an entry with chain_type solana and wallet_index 0 becomes a
                    // SolanaWalletAccount with hdWalletIndex 0. An entry with no client type
                    // becomes an external wallet.
                    a.string("wallet_client_type") != "embedded" -> ExternalWalletAccount(
                        address, chain, a.string("chain_id"), a.string("wallet_client_type"), a.string("connector_type"), first, latest,
                    )
                    chain == ChainType.Solana -> SolanaWalletAccount(a.string("id"), address, a.string("chain_id"), a.string("recovery_method"), index)
                    else -> EthereumWalletAccount(a.string("id"), address, a.string("chain_id"), a.string("recovery_method"), index)
                }
            }
            else -> null
        }
    }
    return User(json.string("id")!!, accounts, client)
}
