// Stand-in for the obfuscated kotlinx-serialization GeneratedSerializer: b/d are the type-parameter/child serializers.
package m3;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

public interface F_2 extends i3.a_2, GeneratedSerializer<Object> {
    i3.a_2[] b();

    i3.a_2[] d();

    @Override
    default KSerializer<?>[] typeParametersSerializers() { return b(); }

    @Override
    default KSerializer<?>[] childSerializers() { return d(); }
}
