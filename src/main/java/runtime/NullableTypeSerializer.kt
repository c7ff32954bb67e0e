package runtime

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import serialization.TypeSerializer

/** [serializer] that also writes and reads null; its descriptor is nullable. */
@Suppress("UNCHECKED_CAST")
class NullableTypeSerializer(serializer: TypeSerializer) :
    TypeSerializer((serializer.serializer as KSerializer<Any>).nullable)
