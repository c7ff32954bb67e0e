/*
 * Forwards each read to the wrapped input stream, which returns the count of bytes read or -1 at
 * its end.
 */
package streams

import java.io.InputStream

/** Reads bytes from [stream]. */
class StreamReader(private val stream: InputStream) {
    fun read(buffer: ByteArray, offset: Int, length: Int) = stream.read(buffer, offset, length)
}
