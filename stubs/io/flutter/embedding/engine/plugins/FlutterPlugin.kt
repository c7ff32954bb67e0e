// Stand-in for the Flutter engine's plugin entry point (the host is not rebuilt).
package io.flutter.embedding.engine.plugins

import android.content.Context
import messaging.Messenger

/** What the engine calls when it attaches a plugin and when it detaches it. */
interface FlutterPlugin {
    class FlutterPluginBinding(val applicationContext: Context, val binaryMessenger: Messenger)

    fun onAttachedToEngine(binding: FlutterPluginBinding)

    fun onDetachedFromEngine(binding: FlutterPluginBinding)
}
