/*
 * Exposes a job as a coroutine context element under TaskKey. Callers can register handlers that
 * receive the job's completion cause, which is null when the job completed normally.
 */
package concurrent

import context.ContextElement
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

object TaskKey : CoroutineContext.Key<ContextElement>

/** The client's job as a context element: runs handlers when the client completes. */
class TaskSupport(private val job: Job) : ContextElement {
    override val key: CoroutineContext.Key<*> get() = TaskKey

    fun onCompletion(handler: (Any?) -> Unit): DisposableHandle = job.invokeOnCompletion { handler(it) }
}
