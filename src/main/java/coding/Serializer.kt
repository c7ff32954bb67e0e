package coding

import kotlinx.serialization.KSerializer

/** A serializer of the SDK's wire types. */
interface Serializer : KSerializer<Any>
