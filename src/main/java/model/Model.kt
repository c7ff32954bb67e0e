/*
 * Both environments read the same system property, and an unset one throws on every read of
 * apiUrl. The three objects mark network states.
 */
package model

import network.HttpConfig

enum class Environment : HttpConfig {
    Staging,
    Production;

    /** The API base URL: the system property "sdk.apiUrl". */
    override val apiUrl: String
        get() = System.getProperty("sdk.apiUrl") ?: error("The API base URL (system property sdk.apiUrl) is not set")
}

object NetworkUnknown

object NetworkConnected

object NetworkDisconnected
