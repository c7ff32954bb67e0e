// Stand-in for the Flutter engine's binary messenger (the host that loads the plugin is not rebuilt).
package messaging

/**
 * Delivers a message sent on a channel name to the handler registered under that name and hands
 * its reply back. Inside one JVM the messages are passed as objects.
 */
open class Messenger {
    fun interface MessageHandler {
        fun onMessage(message: Any?, reply: (Any?) -> Unit)
    }

    private val handlers = java.util.concurrent.ConcurrentHashMap<String, MessageHandler>()

    /** Registers [handler] for [channel]; null removes the channel's handler. */
    fun setMessageHandler(channel: String, handler: MessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun hasHandler(channel: String): Boolean = handlers.containsKey(channel)

    /** Sends [message] on [channel]; [reply] gets the handler's answer, or null when none is registered. */
    open fun send(channel: String, message: Any?, reply: (Any?) -> Unit) {
        val handler = handlers[channel]
        // This stub hands the message to this messenger's own handlers, while Flutter's
        // BinaryMessenger sends it to the Dart side.
        if (handler == null) reply(null) else handler.onMessage(message, reply)
    }
}
