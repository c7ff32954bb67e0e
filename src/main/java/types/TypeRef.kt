package types

import kotlin.reflect.KClass

/** A reference to a Kotlin class. */
data class TypeRef(@JvmField val kClass: KClass<*>)
