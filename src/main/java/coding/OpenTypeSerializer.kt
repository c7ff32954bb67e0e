/*
 * Serializes values of an open class hierarchy by handing encoding and decoding to kotlinx's
 * PolymorphicSerializer for the base class. Its descriptor is built lazily on first use.
 */
package coding

import app.providers.ValueSupplier
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import types.TypeRef

/** Serializer of any subtype of [baseClass] (kotlinx PolymorphicSerializer); its descriptor comes from ValueSupplier kind 7. */
@Suppress("UNCHECKED_CAST")
class OpenTypeSerializer(@JvmField val baseClass: TypeRef) : Serializer {
    /**
     * The base class is cast to KClass<Any> so the serializer accepts any value.
     */
    private val serializer = PolymorphicSerializer(baseClass.kClass as kotlin.reflect.KClass<Any>)

    override val descriptor by lazy { ValueSupplier(7, this).get() as SerialDescriptor }

    override fun serialize(encoder: Encoder, value: Any) = serializer.serialize(encoder, value)

    override fun deserialize(decoder: Decoder) = serializer.deserialize(decoder)
}
