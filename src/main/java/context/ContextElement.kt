/*
 * Marks the SDK's own coroutine context elements with one shared type.
 */
package context

import kotlin.coroutines.CoroutineContext

interface ContextElement : CoroutineContext.Element
