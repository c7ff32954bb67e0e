/*
 * Gives each install one analytics id and posts named events tagged with it.
 * ClientAnalyticsIdRepository loads the id from its data store. On the first call it instead makes
 * a random UUID and saves it. Events.send asks the component's repository for that id, builds a
 * JSON body and posts it through the component's network client, then logs any failure from either
 * step before returning it.
 */
package analytics

import analytics.persistence.RealClientAnalyticsIdDataStore
import client.ClientComponent
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface AnalyticsIdRepository {
    /** This install's analytics id, made and stored on first use. */
    suspend fun clientId(): String
}

class ClientAnalyticsIdRepository(private val dataStore: RealClientAnalyticsIdDataStore) : AnalyticsIdRepository {
    private val mutex = Mutex()

    override suspend fun clientId(): String = withContext(Dispatchers.IO) {
        // The lock covers load and save together, so two first calls that race cannot both see
        // null and store different ids.
        mutex.withLock { dataStore.load() ?: UUID.randomUUID().toString().also { dataStore.save(it) } }
    }
}

abstract class AnalyticsEvent(val name: String)

object AppInitialized : AnalyticsEvent("sdk_initialize")

class AnalyticsManager(component: ClientComponent) {
    val events = Events(component)

    class Events(private val component: ClientComponent) {
        /** Posts [event] with this install's analytics id. */
        suspend fun send(event: AnalyticsEvent): Result<String> = withContext(Dispatchers.IO) {
            with(component) {
                runCatching { analyticsIds.clientId() }
                    .fold({ id ->
                        val body = buildJsonObject {
                            put("event_name", event.name)
                            put("client_id", id)
                        }
                        networkClient.send("POST", "/analytics/events", body.toString())
                    }, { Result.failure(it) })
                    .onFailure { logger.log("Analytics event ${event.name} failed: ${it.message}") }
            }
        }
    }
}
