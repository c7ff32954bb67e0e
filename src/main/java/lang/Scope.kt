/*
 * A mutable holder whose auth field stays null until the facade sets it.
 */
package lang

import auth.PrivyAuth

/**
 * The DI scope handed to the factories before the SDK facade exists; privyAuth is set once the
 * facade is built and is read by the factories when they run.
 */
class Scope {
    @JvmField
    var privyAuth: PrivyAuth? = null
}
