// Stand-in for the obfuscated kotlinx-serialization CompositeDecoder: wraps the real one.
package l3;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;

public final class a_2 {
    private final CompositeDecoder decoder;

    public a_2(CompositeDecoder decoder) { this.decoder = decoder; }

    public int g(SerialDescriptor descriptor) { return decoder.decodeElementIndex(descriptor); }

    public String r(SerialDescriptor descriptor, int index) { return decoder.decodeStringElement(descriptor, index); }

    public Object E(SerialDescriptor descriptor, int index, i3.a_2 serializer, Object previous) {
        return decoder.decodeSerializableElement(descriptor, index, serializer, previous);
    }

    public void a(SerialDescriptor descriptor) { decoder.endStructure(descriptor); }
}
