/*
 * Persists the session as JSON text under one key of a key-value store: load decodes the stored
 * text, and save encodes the session or hands the store null.
 */
package auth.persistence

import auth.Session
import store.KeyValueStore
import support.SessionConfigLambda

class AuthSessionDataStoreHolder(val store: KeyValueStore)

/** The stored session, if any. */
class RealAuthSessionDataStore(private val holder: AuthSessionDataStoreHolder, config: SessionConfigLambda) {
    private val json = config()

    /**
     * A missing key yields null, while stored text that does not decode as a Session throws.
     */
    suspend fun load(): Session? = holder.store.data()[KEY]?.let { json.decodeFromString(Session.serializer(), it) }

    suspend fun save(session: Session?) = holder.store.put(KEY, session?.let { json.encodeToString(Session.serializer(), it) })

    private companion object {
        const val KEY = "session"
    }
}
