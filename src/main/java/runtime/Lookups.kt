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

/** A descriptor-builder step; kind 13 adds the "type" and "value" elements of an [OpenTypeSerializer]. */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class BuilderStep(@JvmField val kind: Int, @JvmField val value: Any?) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        val base = (value as OpenTypeSerializer).baseClass.kClass
        builder.element("type", String.serializer().descriptor)
        builder.element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<${base.simpleName}>", SerialKind.CONTEXTUAL))
    }
}
