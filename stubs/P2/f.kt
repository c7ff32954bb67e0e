// Stand-in for the obfuscated kotlinx.coroutines CoroutineScope.cancel(cause).
package P2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

fun CoroutineScope.f(cause: java.util.concurrent.CancellationException?) = cancel(cause)
