/*
 * SessionState reads the repository's state on every call and returns an ActiveSession only while
 * that state is Authenticated, otherwise null.
 */
package session

import authinternal.Authenticated
import authstate.InternalAuthStateRepository

/** The signed-in session's tokens. */
class ActiveSession(val tokens: auth.Session?)

class SessionState(private val repository: InternalAuthStateRepository) {
    fun current(): ActiveSession? = (repository.store.state.value as? Authenticated)?.let { ActiveSession(it.session) }
}

class SessionStore(repository: InternalAuthStateRepository) {
    val sessionState = SessionState(repository)
}
