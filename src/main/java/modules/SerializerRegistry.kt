/*
 * Maps classes to contextual serializers. Whether any key is an interface is computed once, at
 * construction. contextualFor returns null for a class the module has no provider for.
 */
package modules

import runtime.PlatformSupport
import serialization.TypeSerializer
import kotlin.reflect.KClass

/** A serializers module: the serializers it gives classes that have no compiled one, by class. */
class SerializerRegistry(val contextualProviders: Map<KClass<*>, ContextualProvider> = emptyMap()) {
    val hasInterfaceContextual: Boolean = contextualProviders.keys.any { PlatformSupport.isInterface(it) }

    companion object {
        @JvmStatic
        fun contextualFor(module: SerializerRegistry, kclass: KClass<*>): TypeSerializer? =
            module.contextualProviders[kclass]?.serializer
    }
}

/** A module's serializer for one class. */
class ContextualProvider(val serializer: TypeSerializer)
