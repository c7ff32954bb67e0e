/*
 * Small static bridges for Java callers: ClassLookup wraps a Java class as a TypeRef of its
 * KClass, ArrayIterators iterates an array, and BuilderStep fills a class descriptor builder
 * according to its kind.
 */
package runtime

import coding.OpenTypeSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import types.TypeRef

object ClassLookup {
    @JvmStatic
    fun of(type: Class<*>) = TypeRef(type.kotlin)
}

object ArrayIterators {
    @JvmStatic
    fun of(array: Array<Any?>): Iterator<Any?> = array.iterator()
}

/** A descriptor-builder step chosen by kind: 13 adds the "type" and "value" elements of an [OpenTypeSerializer]. */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class BuilderStep(private val kind: Int, private val value: Any?) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) = when (kind) {
        13 -> {
            // For kind 13 the value must be an OpenTypeSerializer, or the cast throws
            // ClassCastException.
            val base = (value as OpenTypeSerializer).baseClass.kClass
            builder.element("type", String.serializer().descriptor)
            // A base class named Payment, for example, gives a contextual element named
            // "kotlinx.serialization.Polymorphic<Payment>".
            builder.element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<${base.simpleName}>", SerialKind.CONTEXTUAL))
        }
        else -> throw IllegalArgumentException("No builder step of kind $kind")
    }
}
