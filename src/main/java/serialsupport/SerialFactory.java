/*
 * Static wrappers that pass their arguments straight to kotlinx-serialization's internal
 * enum-serializer and descriptor-hash functions.
 */
package serialsupport;

import descriptors.Descriptor;
import descriptors.SerialDescriptor;
import java.lang.annotation.Annotation;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;

/** Serializer and descriptor helpers backed by kotlinx-serialization. */
public final class SerialFactory {
    /**
     * Private so that no instance is made.
     */
    private SerialFactory() {}

    /** Enum serializer writing values[i] as names[i]. */
    public static <E extends Enum<E>> KSerializer<E> forEnum(String serialName, E[] values, String[] names, Annotation[][] annotations) {
        // annotations[i] applies to values[i], so all three arrays are indexed by the enum
        // constant's position.
        return EnumsKt.createMarkedEnumSerializer(serialName, values, names, annotations);
    }

    /** The descriptor's hash code over its name, type parameters, element names and kinds. */
    public static Object fromDescriptor(SerialDescriptor descriptor, Descriptor[] typeParameters) {
        // The int hash is boxed and returned as Object.
        return PluginGeneratedSerialDescriptorKt.hashCodeImpl(descriptor, typeParameters);
    }
}
