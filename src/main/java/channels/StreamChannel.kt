/*
 * Adapts a blocking stream reader to a ktor byte channel. awaitContent pulls 8192-byte chunks on
 * the task's context into a kotlinx-io buffer, and the channel exposes that buffer as its read
 * buffer.
 */
package channels

import contexts.TaskContext
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import kotlinx.coroutines.withContext
import kotlinx.io.Buffer
import kotlinx.io.Source
import streams.StreamReader
import java.io.IOException

/**
 * A byte channel that reads [reader] in [context]: awaiting content reads the stream into the read
 * buffer. The channel closes at the end of the stream or when cancelled.
 */
class StreamChannel(private val reader: StreamReader, private val context: TaskContext) : ByteReadChannel {
    private val buffer = Buffer()

    private val chunk = ByteArray(8192)

    private var ended = false

    override var closedCause: Throwable? = null
        private set

    /**
     * Reading stays possible after the end of the stream until the buffer is drained.
     */
    override val isClosedForRead get() = closedCause != null || ended && buffer.exhausted()

    @InternalAPI
    override val readBuffer: Source
        get() {
            closedCause?.let { throw it }
            return buffer
        }

    override suspend fun awaitContent(min: Int): Boolean {
        closedCause?.let { throw it }
        // Loops until min bytes are buffered or the stream ends, so it returns false only when the
        // stream ended short. Example: min 10000 needs two reads that each fill the 8192-byte
        // chunk.
        while (buffer.size < min && !ended) {
            val count = withContext(context.context) { reader.read(chunk, 0, chunk.size) }
            if (count < 0) ended = true else buffer.write(chunk, 0, count)
        }
        return buffer.size >= min
    }

    override fun cancel(cause: Throwable?) {
        if (closedCause != null) return
        closedCause = IOException(cause?.message ?: "Channel was cancelled", cause)
        buffer.clear()
    }
}
