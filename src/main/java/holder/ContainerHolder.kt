/*
 * Holds the service container with its environment or, through the flags constructor, a Context
 * with no environment.
 */
package holder

import android.content.Context
import clientinfo.ClientInfo
import model.Environment

/** Holds the service container (with its environment) or the app's Context. */
class ContainerHolder(val instance: Any, val environment: Environment?) : ClientInfo(0, null) {
    constructor(flags: Int, context: Context) : this(context, null)
}
