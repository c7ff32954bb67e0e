/*
 * ClassCache keys lookups by class, and ParametrizedCache keys them by class plus type arguments.
 * A class lookup falls back to a polymorphic InterfaceSerializer for interfaces. A parametrized
 * lookup resolves each argument against an empty registry before combining them with the class.
 * The nullable caches wrap the same results in NullableTypeSerializer.
 */
package serialization

import modules.SerializerRegistry
import platform.SerializerLookup
import runtime.NullableTypeSerializer
import runtime.PlatformSupport
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType

/** Module-independent serializers, each looked up once per class (and type arguments). */
object SerializerCaches {
    class ClassCache internal constructor(private val lookup: (KClass<*>) -> TypeSerializer?) {
        /**
         * ConcurrentHashMap cannot hold null, so a class without a serializer is stored as an
         * empty Optional and not looked up again.
         */
        private val entries = ConcurrentHashMap<KClass<*>, Optional<TypeSerializer>>()

        fun get(kclass: KClass<*>): TypeSerializer? =
            entries.getOrPut(kclass) { Optional.ofNullable(lookup(kclass)) }.orElse(null)
    }

    class ParametrizedCache internal constructor(private val lookup: (KClass<*>, List<KType>) -> TypeSerializer?) {
        /**
         * Result keeps a failed lookup's exception, so later calls get the same failure without
         * retrying.
         */
        private val entries = ConcurrentHashMap<Pair<KClass<*>, List<KType>>, Result<TypeSerializer?>>()

        fun get(kclass: KClass<*>, types: List<KType>): Result<TypeSerializer?> =
            entries.getOrPut(kclass to types) { runCatching { lookup(kclass, types) } }
    }

    private val emptyModule = SerializerRegistry()

    private fun plain(kclass: KClass<*>): TypeSerializer? = SerializerLookup.compiledSerializer(kclass)
        ?: if (PlatformSupport.isInterface(kclass)) InterfaceSerializer(kclass) else null

    private fun parametrized(kclass: KClass<*>, types: List<KType>): TypeSerializer? =
        SerializerLookup.parametrizedSerializer(kclass, SerializerLookup.argumentSerializers(emptyModule, types, true)!!) {
            // Used only for arrays: Array<String> gives String as the element class.
            types[0].classifier
        }

    val classCache = ClassCache(::plain)
    val nullableClassCache = ClassCache { plain(it)?.let(::NullableTypeSerializer) }
    val parametrizedCache = ParametrizedCache(::parametrized)
    val nullableParametrizedCache = ParametrizedCache { kclass, types -> parametrized(kclass, types)?.let(::NullableTypeSerializer) }
}
