/*
 * Java-callable helpers: build wraps a kotlinx serial descriptor together with its type-parameter
 * descriptors, and create turns a Supplier into a Kotlin lazy value.
 */
package builders

import descriptors.Descriptor
import descriptors.SerialDescriptor
import function.Supplier
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import runtime.BuilderStep

object SerialBuilder {
    /**
     * The type parameters are passed to the built descriptor and also kept as the wrapper's
     * elements.
     */
    @JvmStatic
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    fun build(serialName: String, kind: SerialKind, typeParameters: Array<Descriptor>, step: BuilderStep) =
        SerialDescriptor(buildSerialDescriptor(serialName, kind, *typeParameters, builder = step), typeParameters)
}

object Lazies {
    /** A lazy value computed once by [supplier]. */
    @JvmStatic
    fun create(supplier: Supplier): Lazy<Any?> = lazy(supplier::get)
}
