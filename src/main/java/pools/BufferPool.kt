package pools

/** A pool of byte buffers of [bufferSize] bytes. */
class BufferPool(@JvmField val bufferSize: Int)

object BufferPools {
    @JvmField
    val DEFAULT = BufferPool(4096)
}
