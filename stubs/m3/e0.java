// Stand-in for the obfuscated kotlinx-serialization PluginGeneratedSerialDescriptor: m = addElement, n = pushClassAnnotation.
package m3;

import java.lang.annotation.Annotation;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class e0 extends PluginGeneratedSerialDescriptor implements k3.g_2 {
    public e0(String serialName, F_2 serializer, int elementsCount) { super(serialName, serializer, elementsCount); }

    public void m(String name, boolean optional) { addElement(name, optional); }

    public void n(Annotation annotation) { pushClassAnnotation(annotation); }
}
