package S2

import kotlinx.coroutines.flow.StateFlow

/** A read-only state holder: f() is its current value; it is also collectable as a flow. */
interface x_2 : StateFlow<Any?> {
    fun f(): Any? = value
}
