package channels

import contexts.TaskContext
import kotlinx.coroutines.withContext
import streams.StreamReader

/** A byte channel that reads [reader] in [context]. */
class StreamChannel(private val reader: StreamReader, private val context: TaskContext) : io.ktor.utils.io.n_2 {
    override suspend fun readAvailable(buffer: ByteArray, offset: Int, length: Int) = withContext(context.context) { reader.read(buffer, offset, length) }
}
