/*
 * Turns a string into a java.nio Path and normalizes it on request, so "a/./b/../c" becomes "a/c".
 */
package pathparsing

import java.nio.file.Path
import java.nio.file.Paths

object PathParser {
    /** Parses [path]; with [normalize] drops "." and resolves "..". */
    @JvmStatic
    fun parse(path: String, normalize: Boolean): Path = Paths.get(path).let { if (normalize) it.normalize() else it }
}
