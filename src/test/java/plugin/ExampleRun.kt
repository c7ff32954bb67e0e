/*
 * Runs a scripted session taken from system properties. Each semicolon-separated line is split
 * into a method name and key=value words. The values are resolved against the previous reply, the
 * last wallet address and the last code sent, and the call goes through PluginHost. When no
 * example.calls property is set, the test returns at once and passes; the host is closed even if a
 * call throws.
 */
package plugin

import io.flutter.plugin.common.MethodChannel.Reply
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The example: plays the Flutter host and sends the channel calls in the system property
 * "example.calls" (`method key=value ...;method ...`), printing each reply and auth-state push.
 * A value with commas is a list, true/false a Boolean; `<outbox>` is the code last sent to the
 * call's email/phoneNumber, `<wallet>` the last wallet address replied, `<reply>` the last reply.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        val calls = System.getProperty("example.calls")?.split(';')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: return
        val host = PluginHost { System.getProperty("example.token") }
        var last: Any? = null
        var wallet: String? = null
        var to: String? = null
        host.onPush = { println("  push onAuthStateChanged $it") }
        try {
            for (line in calls) {
                val words = line.split(Regex("\\s+"))
                val args = words.drop(1).associate { word ->
                    val (key, raw) = word.split('=', limit = 2)
                    key to raw
                }
                // The recipient carries over between lines, so a later login can use <outbox>
                // without repeating the email or phone number.
                to = args["email"] ?: args["phoneNumber"] ?: to
                fun value(raw: String): Any? = when (raw) {
                    "<outbox>" -> to?.let(host.server::outbox)
                    "<wallet>" -> wallet
                    "<reply>" -> last
                    "true", "false" -> raw.toBoolean()
                    else -> if (',' in raw) raw.split(',').map(::value) else raw
                }
                val resolved = args.mapValues { value(it.value) }
                println("> ${words[0]} $resolved")
                // A line with no arguments sends null rather than an empty map.
                val reply = host.call(words[0], resolved.ifEmpty { null })
                println("< ${if (reply is Reply.NotImplemented) "NotImplemented" else reply}")
                // Idles the looper for the full 200 ms, since done is always false, so pushes
                // caused by the call print before the next line.
                host.await(200) { false }
                if (reply is Reply.Success) {
                    last = reply.value
                    ((reply.value as? Map<*, *>)?.get("address") as? String)?.let { wallet = it }
                }
            }
        } finally {
            host.close()
        }
    }
}
