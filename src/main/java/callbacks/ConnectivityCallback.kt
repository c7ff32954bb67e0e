/*
 * Forwards Android network callbacks to the state manager, reporting connected when a network
 * becomes available and disconnected when one is lost.
 */
package callbacks

import android.net.ConnectivityManager
import android.net.Network
import model.NetworkConnected
import model.NetworkDisconnected
import network.NetworkStateManager

class ConnectivityCallback(kind: Int, private val manager: NetworkStateManager) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = manager.update(NetworkConnected)

    override fun onLost(network: Network) = manager.update(NetworkDisconnected)
}
