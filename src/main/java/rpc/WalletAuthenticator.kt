/*
 * Supplies the access token for wallet API calls: a failed lookup rethrows its error, and a null
 * token throws IllegalStateException.
 */
package rpc

import auth.PrivyAuth
import security.Credentials

/** Authenticates wallet API calls with the signed-in user's access token. */
class WalletAuthenticator(credentials: Credentials, private val privyAuth: PrivyAuth) {
    suspend fun accessToken(): String = privyAuth.getAccessToken().getOrThrow() ?: error("Not signed in")
}
