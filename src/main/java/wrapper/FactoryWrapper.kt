/*
 * Passes every invocation to the wrapped factory and returns its result unchanged.
 */
package wrapper

import function.Factory

/** Hands each call on to the wrapped factory. */
class FactoryWrapper(private val factory: Factory) : Factory {
    override fun invoke(arg: Any?): Any? = factory.invoke(arg)
}
