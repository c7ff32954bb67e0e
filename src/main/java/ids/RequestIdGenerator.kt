/*
 * Builds ids from a random UUID per generator and an atomic counter: start 1 gives <uuid>-1, then
 * <uuid>-2.
 */
package ids

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/** Makes request ids unique across generators, numbered from [start] within one. */
class RequestIdGenerator(start: Int) {
    private val prefix = UUID.randomUUID()
    private val counter = AtomicInteger(start)

    fun next(): String = "$prefix-${counter.getAndIncrement()}"
}
