package network

import S2.C_2
import android.net.ConnectivityManager
import android.util.Log
import callbacks.ConnectivityCallback
import logging.LogLevel
import tracking.Tracker

/** Follows the device's default network; the state is NetworkUnknown until monitoring reports. */
class NetworkStateManager : Tracker {
    var logLevel = LogLevel.NONE
    lateinit var mutableState: C_2
    override var currentState: Any = model.NetworkUnknown
    lateinit var connectivityManager: ConnectivityManager
    lateinit var networkCallback: ConnectivityCallback

    fun startMonitoring() = connectivityManager.registerDefaultNetworkCallback(networkCallback)

    fun update(state: Any) {
        currentState = state
        mutableState.set(state)
        if (logLevel != LogLevel.NONE) Log.i("Sdk", "Network state: ${state.javaClass.simpleName}")
    }
}
