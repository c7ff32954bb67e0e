// Stand-in for the obfuscated byte read channel of the HTTP library (Ktor ByteReadChannel).
package io.ktor.utils.io

interface n_2 {
    /** Reads up to [length] bytes into [buffer] at [offset]; -1 at the end. */
    suspend fun readAvailable(buffer: ByteArray, offset: Int, length: Int): Int
}
