// Stand-in for the obfuscated HTTP call (Ktor HttpClientCall): a coroutine scope that cancelling ends.
package Z0

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class c_2 : CoroutineScope {
    override val coroutineContext = Job()
}
