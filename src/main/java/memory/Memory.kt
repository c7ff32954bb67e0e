package memory

/** The object buffer of a [BufferedStore] (ConstantSupplier kind 12). */
class ObjectBuffer

/** A store over [buffer] (ConstantSupplier kind 12). */
class BufferedStore(private val buffer: ObjectBuffer)
