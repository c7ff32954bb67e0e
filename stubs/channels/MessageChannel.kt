// Stand-in for the Flutter engine's basic message channel (the host that loads the plugin is not rebuilt).
package channels

import messaging.Codec
import messaging.Messenger

/** A named channel on [messenger]: messages pass through [codec]; [taskQueue] is unused inside one JVM. */
class MessageChannel(private val messenger: Messenger, private val name: String, private val codec: Codec, taskQueue: Any?) {
    /** Registers [handler] for this channel's name; null unregisters it. */
    fun setHandler(handler: Messenger.MessageHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            Messenger.MessageHandler { message, reply -> h.onMessage(codec.decode(message)) { reply(codec.encode(it)) } }
        })
    }
}
