/*
 * Serializes one singleton under a serial name through a kotlinx ObjectSerializer, built on first
 * use by getDescriptor, serialize or deserialize. The annotations field is copied into that
 * serializer at that moment, so later changes to it have no effect.
 */
package serialsupport;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.List;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ObjectSerializer;

/** Serializer of a singleton (an API resource) under its serial name; set annotations before first use. */
public final class ResourceDescriptor implements KSerializer<Object> {
    public List<Annotation> annotations = Collections.emptyList();
    private final Object instance;
    private final String serialName;
    private KSerializer<Object> serializer;

    public ResourceDescriptor(Object instance, String serialName) {
        this.instance = instance;
        this.serialName = serialName;
    }

    private KSerializer<Object> serializer() {
        // Built once and reused; an empty annotations list gives a descriptor with no annotations.
        if (serializer == null) serializer = new ObjectSerializer<>(serialName, instance, annotations.toArray(new Annotation[0]));
        return serializer;
    }

    @Override
    public SerialDescriptor getDescriptor() { return serializer().getDescriptor(); }

    @Override
    public void serialize(Encoder encoder, Object value) { serializer().serialize(encoder, value); }

    /**
     * Returns the singleton given to the constructor rather than a new object.
     */
    @Override
    public Object deserialize(Decoder decoder) { return serializer().deserialize(decoder); }
}
