package S2

import kotlinx.coroutines.flow.MutableStateFlow

/** A mutable state holder starting at [initial]; set() replaces the value and notifies collectors. */
class C_2 private constructor(private val flow: MutableStateFlow<Any?>) : x_2, kotlinx.coroutines.flow.StateFlow<Any?> by flow {
    constructor(initial: Any?) : this(MutableStateFlow(initial))

    fun set(value: Any?) {
        flow.value = value
    }
}
