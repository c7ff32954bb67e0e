/*
 * Supplies the auth manager by building a service switch provider on the same container and scope
 * and returning what it gives.
 */
package di

import app.provider.ServiceContainer
import app.provider.ServiceSwitchProvider
import function.Supplier
import lang.Scope

/** Builds the InternalAuthManager (kind 0, the only one): the authstate.AuthService of ServiceSwitchProvider kind 1. */
class AuthFactory(private val container: ServiceContainer, private val scope: Scope, kind: Int) : Supplier {
    override fun get(): Any = ServiceSwitchProvider(container, scope, 1).get()
}
