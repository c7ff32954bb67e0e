/*
 * Defines a single-method close callback and a mutable connection that holds one.
 */
package connection

fun interface Closeable {
    fun close()
}

/** A connection that holds a [closeable] while [active]. */
class Connection(@JvmField var active: Boolean, @JvmField var closeable: Closeable?)
