/*
 * Gates a channel handler: onMethodCall forwards a call to the subclass's handleMethodCall only
 * when its method name is, exactly and case-sensitively, in methodsAllowed.
 */
package app.base

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** A channel handler that serves only the methods in [methodsAllowed]; others get notImplemented. */
abstract class BaseCallHandler(val methodsAllowed: List<String>) : MethodChannel.MethodCallHandler {
    abstract fun handleMethodCall(call: MethodCall, result: MethodChannel.Result)

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method in methodsAllowed) handleMethodCall(call, result) else result.notImplemented()
    }
}
