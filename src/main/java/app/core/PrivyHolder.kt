/*
 * Reading privy before it is set throws UninitializedPropertyAccessException.
 */
package app.core

import auth.PrivyAuth

/** The SDK facade the plugin calls; the host app sets it before it attaches the plugin. */
object PrivyHolder {
    lateinit var privy: PrivyAuth
}
