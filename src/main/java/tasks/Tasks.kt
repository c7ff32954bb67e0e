/*
 * Holds a shared background task context backed by the IO dispatcher, and a session whose job
 * finishes when complete is called.
 */
package tasks

import contexts.TaskContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object TaskDispatchers {
    @JvmField
    val BACKGROUND = TaskContext(Dispatchers.IO)
}

/** A unit of work that finishes when completed. */
class Session(@JvmField val job: kotlinx.coroutines.CompletableJob = Job()) {
    fun complete() = job.complete()
}
