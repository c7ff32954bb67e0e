package memory

/** A growable buffer of objects. */
class ObjectBuffer

/** A store writing through [buffer]. */
class BufferedStore(@JvmField val buffer: ObjectBuffer)
