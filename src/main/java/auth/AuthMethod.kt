/*
 * Lists the credentials for each sign-in route as a sealed hierarchy, so a when over AuthMethod
 * must cover every route; SiweMethod wraps a whole SignedSiweMessage, and the data classes compare
 * by content.
 */
package auth

import wallet.WalletClientType

/** How a user signs in. */
sealed class AuthMethod

data class CustomJwtMethod(val token: String) : AuthMethod()

data class SmsMethod(val phoneNumber: String, val code: String) : AuthMethod()

data class EmailMethod(val email: String, val code: String) : AuthMethod()

/** A SIWE message and its signature. */
data class SignedSiweMessage(
    val message: String,
    val signature: String,
    val chainId: String,
    val walletClientType: WalletClientType?,
    val connectorType: String?,
)

data class SiweMethod(val signedMessage: SignedSiweMessage) : AuthMethod()

data class OAuthMethod(val authorizationCode: String, val codeVerifier: String, val stateCode: String) : AuthMethod()
