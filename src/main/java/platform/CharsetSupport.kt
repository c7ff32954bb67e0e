/*
 * Resolves a media type's charset parameter to a Charset; "utf-8", for example, gives UTF-8.
 */
package platform

import content.MediaType
import java.nio.charset.Charset

object CharsetSupport {
    /** The charset a media type's "charset" parameter names; null when absent or unknown. */
    @JvmStatic
    fun charsetOf(mediaType: MediaType): Charset? = mediaType.parameters["charset"]?.let {
        try {
            Charset.forName(it)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
