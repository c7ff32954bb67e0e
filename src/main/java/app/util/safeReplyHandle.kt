/*
 * Puts a guard in front of channel replies: post adds the Result to a set and posts the reply to
 * the main looper only when the add succeeds. The set holds Results weakly and is synchronized
 * across threads.
 */
package app.util

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import java.util.Collections
import java.util.WeakHashMap

/** Replies to a channel call once, on the main thread; later replies to the same call are dropped. */
object safeReplyHandle {
    private val main = Handler(Looper.getMainLooper())
    private val replied = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<MethodChannel.Result, Boolean>()))

    fun replySuccess(result: MethodChannel.Result, value: Any?) = post(result) { result.success(value) }

    fun replyError(result: MethodChannel.Result, code: String, message: String?, details: Any?) =
        post(result) { result.error(code, message, details) }

    private fun post(result: MethodChannel.Result, reply: () -> Unit) {
        // The mark is set when the reply is posted, not when it runs, so a replySuccess followed
        // at once by replyError sends only the success.
        if (replied.add(result)) main.post(reply)
    }
}
