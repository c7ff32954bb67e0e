/*
 * Holds one shared BufferPool in a static field for Java callers.
 */
package pools

/** The byte-buffer pool a stream channel is given; StreamChannel reads into its own read buffer, so nothing draws from it. */
class BufferPool

object BufferPools {
    @JvmField
    val DEFAULT = BufferPool()
}
