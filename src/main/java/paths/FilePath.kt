/*
 * Exposes the platform's name separator, "/" on Unix-like systems, as a static Java field.
 */
package paths

object FilePath {
    @JvmField
    val SEPARATOR: String = java.io.File.separator
}
