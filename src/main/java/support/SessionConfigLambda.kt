/*
 * Builds a new JSON format that skips unknown keys each time it is invoked.
 */
package support

import kotlinx.serialization.json.Json

/** The JSON format of the stored session. */
class SessionConfigLambda(index: Int) : () -> Json {
    override fun invoke() = Json { ignoreUnknownKeys = true }
}
