/*
 * Reads an in-memory byte array front to back by advancing a position cursor. ByteSources reads
 * either a fixed count or everything that is left, and fails when too few bytes remain.
 */
package bytes

import java.io.EOFException

/** Bytes read in order; all of them are held in memory, so the source is its own buffer. */
class ByteSource(private val data: ByteArray) {
    private var position = 0

    /** Bytes not read yet. */
    val size: Long get() = (data.size - position).toLong()

    fun buffer(): ByteSource = this

    internal fun read(count: Int): ByteArray {
        // Example: 10 bytes with position 7 leave size 3, so reading 4 throws EOFException and the
        // position stays at 7.
        if (count > size) throw EOFException("Source exhausted before reading $count bytes, $size left")
        return data.copyOfRange(position, position + count).also { position += count }
    }
}

object ByteSources {
    /** The rest of the source as UTF-8 text. */
    @JvmStatic
    fun readString(source: ByteSource): String = String(readBytes(source, -1), Charsets.UTF_8)

    /** The next [count] bytes, or all remaining ones when [count] is -1. */
    @JvmStatic
    fun readBytes(source: ByteSource, count: Int): ByteArray = source.read(if (count == -1) source.size.toInt() else count)
}
