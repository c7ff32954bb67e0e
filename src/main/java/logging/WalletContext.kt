/*
 * Every level except NONE logs each line at info level, tagged Sdk and prefixed with the app id.
 */
package logging

import android.util.Log

/** The SDK's logger: writes to the Android log under the app id unless the level is NONE. */
class WalletContext(private val level: LogLevel, private val appId: String) : Logger {
    override fun log(message: String) {
        if (level != LogLevel.NONE) Log.i("Sdk", "[$appId] $message")
    }
}
