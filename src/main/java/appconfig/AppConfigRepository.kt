/*
 * One suspending query: which embedded-wallet mode this app's configuration selects.
 */
package appconfig

/** The app's configuration from the backend. */
interface AppConfigRepository {
    suspend fun embeddedWalletMode(): EmbeddedWalletMode
}
