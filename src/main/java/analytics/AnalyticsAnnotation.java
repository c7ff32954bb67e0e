/*
 * A hand-built Annotation instance that carries an int kind and reports AnalyticsAnnotation itself
 * as its annotation type.
 */
package analytics;

import java.lang.annotation.Annotation;

/** The class annotation of the analytics resource. */
public final class AnalyticsAnnotation implements Annotation {
    public final int kind;

    public AnalyticsAnnotation(int kind) { this.kind = kind; }

    @Override
    public Class<? extends Annotation> annotationType() { return AnalyticsAnnotation.class; }
}
