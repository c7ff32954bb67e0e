// Stand-in for the Flutter engine's MethodCall (the host is not rebuilt).
package io.flutter.plugin.common

/** A method call from Dart: its name and its arguments (a map, a list or a single value). */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /** The argument under [key] when the arguments are a map; null when absent. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = when (arguments) {
        null -> null
        is Map<*, *> -> arguments[key] as T?
        else -> throw ClassCastException("arguments are not a map")
    }
}
