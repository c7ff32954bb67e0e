/*
 * Fetches the app's config from the network on first use and caches it, then maps its embedded
 * wallet mode field to the enum.
 */
package config

import appconfig.EmbeddedWalletMode
import auth.string
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import logging.Logger
import network.NetworkClient

/** Fetches the app's config once and keeps it. */
class AppConfigRepository(private val network: NetworkClient, private val appId: String, private val logger: Logger) :
    appconfig.AppConfigRepository {
    private val mutex = Mutex()
    private var config: JsonObject? = null

    private suspend fun config(): JsonObject = withContext(Dispatchers.IO) {
        // The mutex makes concurrent first callers wait for a single fetch. A failed fetch is
        // logged and thrown but not cached, so the next call tries again.
        mutex.withLock {
            config ?: network.send("GET", "/apps/$appId", null)
                .onFailure { logger.log("Fetching the app config failed: ${it.message}") }
                .getOrThrow()
                .let { Json.parseToJsonElement(it).jsonObject }
                .also { config = it }
        }
    }

    /**
     * Any unrecognised value throws and names that value in the message.
     */
    override suspend fun embeddedWalletMode() = when (val mode = config().string("embedded_wallet_mode")) {
        "legacy-embedded-wallets-only" -> EmbeddedWalletMode.LegacyEmbeddedWalletsOnly
        "user-controlled-server-wallets-only" -> EmbeddedWalletMode.UserControlledServerWalletsOnly
        else -> error("Unknown embedded wallet mode $mode")
    }
}
