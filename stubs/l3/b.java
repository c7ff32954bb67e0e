// Stand-in for the obfuscated kotlinx-serialization CompositeEncoder: wraps the real one.
package l3;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class b {
    private final CompositeEncoder encoder;

    public b(CompositeEncoder encoder) { this.encoder = encoder; }

    public void f(SerialDescriptor descriptor, int index, String value) { encoder.encodeStringElement(descriptor, index, value); }

    public void i(SerialDescriptor descriptor, int index, i3.a_2 serializer, Object value) {
        encoder.encodeSerializableElement(descriptor, index, serializer, value);
    }

    public void a(SerialDescriptor descriptor) { encoder.endStructure(descriptor); }
}
