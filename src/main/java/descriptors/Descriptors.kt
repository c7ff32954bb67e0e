/*
 * Defines descriptor types for the SDK's serializers: a wrapper that pairs a built descriptor with
 * its type-parameter descriptors, the open polymorphic kind as a Java field, and a descriptor
 * renamed for one class. Everything except names, equality and hashing is delegated to the wrapped
 * descriptor.
 */
@file:OptIn(kotlinx.serialization.SealedSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)

package descriptors

import app.providers.ValueSupplier
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialKind
import types.TypeRef
import kotlinx.serialization.descriptors.SerialDescriptor as KDescriptor

interface Descriptor : KDescriptor

/** A built descriptor with its type-parameter descriptors ([elements]); hash code from ValueSupplier kind 8. */
class SerialDescriptor(private val built: KDescriptor, @JvmField val elements: Array<Descriptor>) : Descriptor, KDescriptor by built {
    private val hash by lazy { ValueSupplier(8, this).get() as Int }

    /**
     * The elements are compared by content, because equals on an array compares identity.
     */
    override fun equals(other: Any?) = other is SerialDescriptor && built == other.built && elements.contentEquals(other.elements)

    override fun hashCode() = hash

    override fun toString() = built.toString()
}

object SerialKinds {
    @JvmField
    val POLYMORPHIC: SerialKind = PolymorphicKind.OPEN
}

/** [original] scoped to the class [context]: its serial name gets "<ClassName>". */
class ScopedDescriptor(private val original: KDescriptor, private val context: TypeRef) : KDescriptor by original {
    /**
     * Example: an original named Pair, scoped to class Foo, reads Pair<Foo>.
     */
    override val serialName = "${original.serialName}<${context.kClass.simpleName}>"

    override fun equals(other: Any?) = other is ScopedDescriptor && original == other.original && context == other.context

    override fun hashCode() = 31 * original.hashCode() + context.hashCode()
}
