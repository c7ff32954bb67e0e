/*
 * Runs the initializer only on the first compute call and returns that cached value on every later
 * call.
 */
package values

/** A result computed once, on the first [compute]. */
class LazyResult(initializer: () -> Any?) {
    private val value by lazy(initializer)

    fun compute() = value
}
