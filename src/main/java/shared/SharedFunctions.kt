/*
 * parseMediaType splits on ";" and then on "/" and "=". So "text/html; Charset=\"UTF-8\"; q" gives
 * text, html and {charset=UTF-8}, with q dropped because it has no "=".
 */
package shared

import bytes.ByteSource
import content.MediaType
import java.util.Locale

object SharedFunctions {
    /** Parses "type/subtype; name=value; ..."; null when there is no type/subtype. */
    @JvmStatic
    fun parseMediaType(value: String): MediaType? {
        val pieces = value.split(';')
        val kind = pieces[0].trim().split('/')
        // "text", "text/" and "a/b/c" all return null.
        if (kind.size != 2 || kind.any { it.isBlank() }) return null
        val parameters = pieces.drop(1).mapNotNull { piece ->
            val eq = piece.indexOf('=')
            // Names are lowercased and values lose their surrounding quotes; with a repeated name,
            // toMap keeps the last value.
            if (eq < 0) null else piece.substring(0, eq).trim().lowercase(Locale.ROOT) to piece.substring(eq + 1).trim().trim('"')
        }.toMap()
        return MediaType(kind[0].trim(), kind[1].trim(), parameters)
    }

    /** Makes every remaining byte ready to read and returns their count (an in-memory source has them all). */
    @JvmStatic
    fun prepareRead(source: ByteSource): Long = source.size

    @JvmStatic
    fun checkRadix(radix: Int): Int {
        // Accepts 2 through 36, the Character radix limits.
        if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
            throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX}..${Character.MAX_RADIX}")
        }
        return radix
    }
}
