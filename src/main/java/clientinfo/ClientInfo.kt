/*
 * Builds the client-info header from the Android release version, read on every access.
 */
package clientinfo

import android.os.Build
import logging.Logger

/** Identifies this client to the backend. */
open class ClientInfo(flags: Int, logger: Logger?) {
    val header: String
        get() = "android:${Build.VERSION.RELEASE}"
}
