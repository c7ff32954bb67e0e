package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlin.reflect.KClass

/** A serializer found for a type at run time; every call goes to the kotlinx-serialization [serializer]. */
@Suppress("UNCHECKED_CAST")
open class TypeSerializer(val serializer: KSerializer<*>) : KSerializer<Any?> by (serializer as KSerializer<Any?>)

/** The polymorphic serializer of an interface: the value's class name is written beside it. */
@Suppress("UNCHECKED_CAST")
class InterfaceSerializer(baseClass: KClass<*>) : TypeSerializer(PolymorphicSerializer(baseClass as KClass<Any>))
