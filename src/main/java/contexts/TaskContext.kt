/*
 * Wraps a coroutine context for tasks; the empty one leaves the caller's context unchanged when
 * switched to.
 */
package contexts

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The coroutine context a task runs in. */
open class TaskContext(@JvmField val context: CoroutineContext)

object EmptyTaskContext : TaskContext(EmptyCoroutineContext)
