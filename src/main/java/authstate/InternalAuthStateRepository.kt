/*
 * Holds the auth state in a state flow and keeps it in step with the persisted session. Startup
 * restores the saved session in the background, and every change saves first and then publishes.
 * One mutex covers both, so the restore and the updates never interleave.
 */
package authstate

import auth.Session
import auth.persistence.RealAuthSessionDataStore
import authinternal.Authenticated
import authinternal.NotReady
import authinternal.Unauthenticated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AuthStateStore {
    /** NotReady, Unauthenticated or Authenticated(session). */
    val state = MutableStateFlow<Any>(NotReady)
}

/** The auth state, restored from and saved to the session store. */
class InternalAuthStateRepository(private val dataStore: RealAuthSessionDataStore) {
    val store = AuthStateStore()
    private val mutex = Mutex()

    init {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                // Skipped if an update already ran, so a fresh sign-in is never overwritten by the
                // older saved session.
                if (store.state.value == NotReady) {
                    // A load failure counts as signed out.
                    val saved = runCatching { dataStore.load() }.getOrNull()
                    store.state.value = saved?.let(::Authenticated) ?: Unauthenticated
                }
            }
        }
    }

    suspend fun authenticated(session: Session) = update(session)

    suspend fun signedOut() = update(null)

    private suspend fun update(session: Session?) = withContext(Dispatchers.IO) {
        mutex.withLock {
            dataStore.save(session)
            store.state.value = session?.let(::Authenticated) ?: Unauthenticated
        }
    }
}
