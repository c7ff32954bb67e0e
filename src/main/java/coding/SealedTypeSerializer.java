/*
 * Wraps kotlinx's SealedClassSerializer so Java code can build one from TypeRefs. The constructor
 * maps each TypeRef to its KClass, and every lookup of a subtype serializer is delegated to the
 * wrapped serializer.
 */
package coding;

import java.lang.annotation.Annotation;
import kotlin.reflect.KClass;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.AbstractPolymorphicSerializer;
import types.TypeRef;

/** Serializer of a sealed type: subtypes[i] is written with serializers[i] (kotlinx SealedClassSerializer). */
public final class SealedTypeSerializer extends AbstractPolymorphicSerializer<Object> implements Serializer {
    private final SealedClassSerializer<Object> sealed;

    @SuppressWarnings("unchecked")
    public SealedTypeSerializer(String serialName, TypeRef base, TypeRef[] subtypes, Serializer[] serializers, Annotation[] annotations) {
        // subtypes and serializers are parallel arrays, so they must match in length and order;
        // classes[i] is paired with serializers[i], and kotlinx rejects arrays of different
        // lengths.
        KClass<?>[] classes = new KClass<?>[subtypes.length];
        for (int i = 0; i < classes.length; i++) classes[i] = subtypes[i].kClass;
        sealed = new SealedClassSerializer<>(serialName, (KClass<Object>) base.kClass, classes, serializers, annotations);
    }

    @Override
    public KClass<Object> getBaseClass() { return sealed.getBaseClass(); }

    @Override
    public SerialDescriptor getDescriptor() { return sealed.getDescriptor(); }

    /**
     * Resolves the class name read from the input through the wrapped serializer's table of
     * subtypes.
     */
    @Override
    public DeserializationStrategy<Object> findPolymorphicSerializerOrNull(CompositeDecoder decoder, String klassName) {
        return sealed.findPolymorphicSerializerOrNull(decoder, klassName);
    }

    /**
     * Picks the serializer from the same table by the value's runtime class.
     */
    @Override
    public SerializationStrategy<Object> findPolymorphicSerializerOrNull(Encoder encoder, Object value) {
        return sealed.findPolymorphicSerializerOrNull(encoder, value);
    }
}
