// Stand-in for the obfuscated kotlinx-serialization Encoder: wraps the real one.
package l3;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public final class d_2 {
    public final Encoder encoder;

    public d_2(Encoder encoder) { this.encoder = encoder; }

    public b c(SerialDescriptor descriptor) { return new b(encoder.beginStructure(descriptor)); }
}
