/*
 * Holds small factories for client setup and the store behind the analytics id. ConfigLambda picks
 * one configuration step by index and applies it to the object it receives. DataStoreFileLambda
 * chooses a store file by index. RealClientAnalyticsIdDataStore reads and writes one fixed key of
 * the holder's KeyValueStore.
 */
package analytics.persistence

import android.content.Context
import engine.EngineConfig
import function.Factory
import http.plugins.PluginConfig
import java.io.File
import java.net.HttpURLConnection
import store.KeyValueStore

/**
 * 0, 5: a corrupt store file starts again empty; 14: JSON content; 15: request timeout;
 * 18: enables a plugin; 20: connection settings; 21: the engine block.
 */
class ConfigLambda(private val index: Int) : Factory {
    /**
     * Apart from 0 and 5, each branch casts arg to its own type and returns that same object,
     * changed; an argument of another type throws ClassCastException, and any unlisted index, such
     * as 3, reaches the engine branch.
     */
    override fun invoke(arg: Any?): Any? = when (index) {
        0, 5 -> emptyMap<String, String>()
        14 -> (arg as PluginConfig).apply { contentType = "application/json" }
        15 -> (arg as PluginConfig).apply { timeoutMillis = 30_000 }
        18 -> (arg as PluginConfig).apply { enabled = true }
        20 -> (arg as HttpURLConnection).apply {
            useCaches = false
            instanceFollowRedirects = false
        }
        else -> (arg as EngineConfig).apply { connectTimeoutMillis = 15_000 }
    }
}

/** The store file under the app's files dir (0: analytics id, 1: auth session). */
class DataStoreFileLambda(private val context: Context, private val index: Int) : () -> File {
    /**
     * Any index other than 0, such as 1 or 7, selects the auth session file.
     */
    override fun invoke() = File(context.filesDir, if (index == 0) "datastore/analytics.json" else "datastore/auth_session.json")
}

class ClientAnalyticsIdDataStoreHolder(val store: KeyValueStore)

class RealClientAnalyticsIdDataStore(private val holder: ClientAnalyticsIdDataStoreHolder) {
    suspend fun load(): String? = holder.store.data()[KEY]

    suspend fun save(id: String) = holder.store.put(KEY, id)

    private companion object {
        const val KEY = "client_analytics_id"
    }
}
