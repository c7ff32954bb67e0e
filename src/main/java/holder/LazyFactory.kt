/*
 * Caches the first non-null build; later arguments are ignored, and a null result is built again
 * on the next call.
 */
package holder

import function.Factory

/** Builds from the first argument once and returns that value on every later call. */
class LazyFactory(private val factory: Factory) : Factory {
    private var value: Any? = null

    @Synchronized
    override fun invoke(arg: Any?): Any? = value ?: factory.invoke(arg).also { value = it }
}
