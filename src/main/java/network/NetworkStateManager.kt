/*
 * Keeps the latest network state in currentState and in a MutableStateFlow, both written by
 * update, which also logs the state's class name unless logLevel is NONE. The lateinit fields must
 * be assigned before startMonitoring or update runs.
 */
package network

import android.net.ConnectivityManager
import android.util.Log
import callbacks.ConnectivityCallback
import kotlinx.coroutines.flow.MutableStateFlow
import logging.LogLevel
import tracking.Tracker

/** Follows the device's default network; the state is NetworkUnknown until monitoring reports. */
class NetworkStateManager : Tracker {
    var logLevel = LogLevel.NONE
    lateinit var mutableState: MutableStateFlow<Any>
    override var currentState: Any = model.NetworkUnknown
    lateinit var connectivityManager: ConnectivityManager
    lateinit var networkCallback: ConnectivityCallback

    fun startMonitoring() = connectivityManager.registerDefaultNetworkCallback(networkCallback)

    fun update(state: Any) {
        currentState = state
        mutableState.value = state
        if (logLevel != LogLevel.NONE) Log.i("Sdk", "Network state: ${state.javaClass.simpleName}")
    }
}
