// Stand-in for com.google.crypto.tink.shaded.protobuf.ByteString (third-party; the served jar has no f(int)).
package com.google.crypto.tink.shaded.protobuf

/** An immutable sequence of bytes. */
class ByteString(bytes: ByteArray) {
    private val bytes = bytes.clone()

    fun size(): Int = bytes.size

    /** The byte at [index]. */
    fun f(index: Int): Byte = bytes[index]
}
