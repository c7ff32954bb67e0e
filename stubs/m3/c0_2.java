// Stand-in for the obfuscated kotlinx-serialization plugin helpers: empty serializer array, missing-field report.
package m3;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class c0_2 {
    public static final i3.a_2[] b = new i3.a_2[0];

    public static void l(int seenMask, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seenMask, goldenMask, descriptor);
    }
}
