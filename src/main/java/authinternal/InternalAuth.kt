/*
 * Names the auth manager and the three auth states it reports.
 */
package authinternal

import auth.Session

/** The SDK's auth manager. */
typealias InternalAuthManager = authstate.AuthService

object NotReady

object Unauthenticated

data class Authenticated(val session: Session)
