/*
 * An array-backed list view of annotations, and a shared empty list.
 */
package lists

object Annotations {
    @JvmStatic
    fun listOf(annotations: Array<Annotation>): List<Annotation> = annotations.asList()
}

object Constants {
    /** The shared empty list. */
    @JvmField
    val DEFAULT: List<Any?> = emptyList()
}
