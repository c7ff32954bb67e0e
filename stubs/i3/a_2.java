// Stand-in for the obfuscated KSerializer of kotlinx-serialization: a, c, e hand on to the real serialize/deserialize/descriptor.
package i3;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public interface a_2 extends KSerializer<Object> {
    void a(l3.d_2 encoder, Object value);

    Object c(l3.c_2 decoder);

    SerialDescriptor e();

    @Override
    default void serialize(Encoder encoder, Object value) { a(new l3.d_2(encoder), value); }

    @Override
    default Object deserialize(Decoder decoder) { return c(new l3.c_2(decoder)); }

    @Override
    default SerialDescriptor getDescriptor() { return e(); }
}
