/*
 * Wraps a Json instance as StorageConfig; the shared default ignores unknown keys when decoding.
 */
package serialization

import kotlinx.serialization.json.Json
import network.StorageConfig

class SerialBuilder(override val json: Json) : StorageConfig {
    companion object {
        val defaultModule = SerialBuilder(Json { ignoreUnknownKeys = true })
    }
}
