// Stand-in for the Flutter engine's MethodChannel (the host is not rebuilt).
package io.flutter.plugin.common

import messaging.Messenger

/**
 * A named channel of method calls over a [Messenger]. A call travels as a [MethodCall]; the reply
 * is a [Reply] carrying success, error or not-implemented.
 */
class MethodChannel(private val messenger: Messenger, private val name: String) {
    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /** What a channel reply carries. */
    sealed class Reply {
        data class Success(val value: Any?) : Reply()

        data class Error(val code: String, val message: String?, val details: Any?) : Reply()

        object NotImplemented : Reply()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            Messenger.MessageHandler { message, reply ->
                h.onMethodCall(message as MethodCall, object : Result {
                    override fun success(result: Any?) = reply(Reply.Success(result))

                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply(Reply.Error(errorCode, errorMessage, errorDetails))

                    override fun notImplemented() = reply(Reply.NotImplemented)
                })
            }
        })
    }

    /** Calls [method] on the other side; [callback] gets its answer. */
    fun invokeMethod(method: String, arguments: Any?, callback: Result? = null) {
        messenger.send(name, MethodCall(method, arguments)) { reply ->
            when (reply) {
                is Reply.Success -> callback?.success(reply.value)
                is Reply.Error -> callback?.error(reply.code, reply.message, reply.details)
                else -> callback?.notImplemented()
            }
        }
    }
}
