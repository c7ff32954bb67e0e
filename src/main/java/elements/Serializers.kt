/*
 * Exposes kotlinx's built-in serializers for null, strings, ints, booleans and doubles as named
 * objects by delegation, so they can be referenced as singletons.
 */
package elements

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.NothingSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/** Serializer of the null value (JSON null). */
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
object NullSerializer : KSerializer<Nothing?> by NothingSerializer().nullable

object StringSerializer : KSerializer<String> by String.serializer()

object IntSerializer : KSerializer<Int> by Int.serializer()

object BooleanSerializer : KSerializer<Boolean> by Boolean.serializer()

object DoubleSerializer : KSerializer<Double> by Double.serializer()
