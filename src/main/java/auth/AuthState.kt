/*
 * Four sealed states; only Authenticated carries data, the signed-in user.
 */
package auth

/** The public auth state the SDK reports. */
sealed class AuthState

object NotReady : AuthState()

object Unauthenticated : AuthState()

object AuthenticatedUnverified : AuthState()

data class Authenticated(val user: User) : AuthState()
