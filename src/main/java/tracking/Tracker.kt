/*
 * Exposes the current network state as an untyped value that callers must check by type.
 */
package tracking

/** Knows the network state (model.NetworkUnknown / NetworkConnected / NetworkDisconnected). */
interface Tracker {
    val currentState: Any
}
