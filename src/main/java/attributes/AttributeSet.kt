/*
 * A name-to-value map that threads can share; get returns null for a name never set, and set
 * replaces any earlier value.
 */
package attributes

import java.util.concurrent.ConcurrentHashMap

/** Values by name. */
class AttributeSet {
    private val values = ConcurrentHashMap<String, Any>()

    operator fun get(name: String): Any? = values[name]

    operator fun set(name: String, value: Any) {
        values[name] = value
    }
}
