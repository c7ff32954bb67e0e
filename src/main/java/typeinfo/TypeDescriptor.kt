package typeinfo

import kotlin.reflect.KClass
import kotlin.reflect.KType

/** The type a body is asked for: its class and, when known, its full Kotlin type. */
data class TypeDescriptor(val type: KClass<*>, val kotlinType: KType?)
