// Stand-in for the obfuscated kotlinx-serialization SerialDescriptor.
package k3;

public interface g_2 extends kotlinx.serialization.descriptors.SerialDescriptor {}
