/*
 * Every read and write runs on the IO dispatcher under one mutex, so updates never interleave. The
 * first load reads the file into cache, and later loads reuse it. update applies the transform to
 * the current map, writes the whole map back as a JSON object of strings and then replaces cache.
 */
package store

import function.Factory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** String values by key, kept in a JSON file; [onCorruption] gives the value of an unreadable file. */
@Suppress("UNCHECKED_CAST")
class KeyValueStore(private val file: () -> File, private val onCorruption: Factory) {
    private val mutex = Mutex()
    private var cache: Map<String, String>? = null

    suspend fun data(): Map<String, String> = withContext(Dispatchers.IO) { mutex.withLock { load() } }

    suspend fun put(key: String, value: String?) {
        // A null value removes the key; any other value adds or replaces it.
        update { (it as Map<String, String>).let { map -> if (value == null) map - key else map + (key to value) } }
    }

    /** Replaces the whole map by transform(current map) and writes it. */
    suspend fun update(transform: suspend (Any?) -> Any?): Any? = withContext(Dispatchers.IO) {
        mutex.withLock {
            val next = transform(load()) as Map<String, String>
            // The file is written before cache changes, so a failed write leaves the old map
            // cached.
            file().writeText(JsonObject(next.mapValues { JsonPrimitive(it.value) }).toString())
            cache = next
            next
        }
    }

    private fun load(): Map<String, String> = cache ?: run {
        val f = file()
        if (!f.exists()) {
            emptyMap()
        } else {
            try {
                // Malformed JSON, a non-object root or a non-primitive value each throw an
                // IllegalArgumentException subclass and reach onCorruption.
                Json.parseToJsonElement(f.readText()).jsonObject.mapValues { it.value.jsonPrimitive.content }
            } catch (e: IllegalArgumentException) {
                // Whatever the handler returns is cached as the map.
                onCorruption.invoke(e) as Map<String, String>
            }
        }
    }.also { cache = it }
}
