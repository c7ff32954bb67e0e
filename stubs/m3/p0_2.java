// Stand-in for the obfuscated kotlinx-serialization built-in serializers: wraps a real KSerializer; a = String.
package m3;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class p0_2 implements i3.a_2 {
    public static final i3.a_2 a = new p0_2(StringSerializer.INSTANCE);
    private final KSerializer<Object> serializer;

    @SuppressWarnings("unchecked")
    public p0_2(KSerializer<?> serializer) { this.serializer = (KSerializer<Object>) serializer; }

    @Override
    public void a(l3.d_2 encoder, Object value) { encoder.encoder.encodeSerializableValue(serializer, value); }

    @Override
    public Object c(l3.c_2 decoder) { return decoder.decoder.decodeSerializableValue(serializer); }

    @Override
    public SerialDescriptor e() { return serializer.getDescriptor(); }
}
