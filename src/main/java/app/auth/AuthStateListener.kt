/*
 * Forwards each authentication state change to the plugin, converting it to a map and syncing it
 * on the main thread; an exception is logged and ends the listening.
 */
package app.auth

import android.util.Log
import app.bridge.mapping.PayloadMapper
import app.core.PrivyHolder
import app.providers.AuthPlugin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal suspend fun authStateListener(plugin: AuthPlugin) {
    try {
        // collectLatest cancels an unfinished sync when a newer state arrives.
        PrivyHolder.privy.authState.collectLatest { authState ->
            val authStateMap = PayloadMapper.toAuthStateMap(authState)
            withContext(Dispatchers.Main) {
                AuthStateSyncCoroutine(plugin, authStateMap)
            }
        }
    } catch (ex: Exception) {
        Log.e("AuthStateHandler", "Error while listening to authState: ${ex.message}")
    }
}
