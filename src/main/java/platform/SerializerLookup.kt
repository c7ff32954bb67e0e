/*
 * Finds kotlinx-serialization serializers at run time and wraps them as TypeSerializer. Type
 * arguments are resolved one by one through PayloadMapper against the given registry.
 * parametrizedSerializer then combines those argument serializers with the generic class and
 * handles Java arrays separately.
 */
package platform

import app.bridge.mapping.PayloadMapper
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import modules.SerializerRegistry
import serialization.TypeSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType

/** Finds kotlinx-serialization's serializers by class. */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object SerializerLookup {
    /** The class's generated or built-in serializer, or null. */
    @JvmStatic
    fun compiledSerializer(kclass: KClass<*>): TypeSerializer? =
        (kclass as KClass<Any>).serializerOrNull()?.let(::TypeSerializer)

    /** One serializer per type argument; a missing one throws, or gives null when [failOnMissing] is false. */
    @JvmStatic
    fun argumentSerializers(module: SerializerRegistry, types: List<KType>, failOnMissing: Boolean): List<TypeSerializer>? =
        types.map {
            // Because map is inline, the return null leaves argumentSerializers itself, so one
            // missing argument makes the whole list null rather than leaving a null entry.
            PayloadMapper.serializerForType(module, it, failOnMissing)
                ?: if (failOnMissing) throw SerializationException("Serializer for type '$it' is not found.") else return null
        }

    /** The serializer of a generic class for the given argument serializers, or null. */
    @JvmStatic
    fun parametrizedSerializer(kclass: KClass<*>, arguments: List<TypeSerializer>, elementClass: () -> KClassifier?): TypeSerializer? {
        val serializer: KSerializer<*> = if (kclass.java.isArray) {
            // An array builds its serializer from the element class and the first argument
            // serializer; for Array<String> both describe String.
            ArraySerializer(elementClass() as KClass<Any>, arguments[0])
        } else {
            try {
                // The false asks for a non-nullable serializer for the class with these arguments.
                serializer(kclass, arguments, false)
            } catch (e: SerializationException) {
                // A class with no serializer for these arguments gives null instead of an
                // exception.
                return null
            }
        }
        return TypeSerializer(serializer)
    }
}
