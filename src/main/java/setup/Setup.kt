/*
 * DefaultsSupplier makes a new ConstantSupplier on every get, so nothing is cached between calls.
 */
package setup

import app.providers.ConstantSupplier
import function.Supplier

/** Supplies the default value of a kind (the ConstantSupplier kinds). */
class DefaultsSupplier(private val kind: Int) : Supplier {
    override fun get(): Any? = ConstantSupplier(kind).get()
}

/** Supplies a path string. */
fun interface PathSupplier {
    fun get(): Any
}
