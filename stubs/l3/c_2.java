// Stand-in for the obfuscated kotlinx-serialization Decoder: wraps the real one.
package l3;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public final class c_2 {
    public final Decoder decoder;

    public c_2(Decoder decoder) { this.decoder = decoder; }

    public a_2 c(SerialDescriptor descriptor) { return new a_2(decoder.beginStructure(descriptor)); }
}
