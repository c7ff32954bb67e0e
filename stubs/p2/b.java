// Stand-in for an obfuscated annotation implementation class (one int argument) that serializers push as a class annotation.
package p2;

import java.lang.annotation.Annotation;

public final class b implements Annotation {
    public final int value;

    public b(int value) { this.value = value; }

    @Override
    public Class<? extends Annotation> annotationType() { return b.class; }
}
