/*
 * A hand-built Annotation instance carrying a path string and an int kind; it reports
 * PathAnnotation itself as its annotation type.
 */
package auth;

import java.lang.annotation.Annotation;

/** The API path of a resource. */
public final class PathAnnotation implements Annotation {
    public final String path;
    public final int kind;

    public PathAnnotation(String path, int kind) {
        this.path = path;
        this.kind = kind;
    }

    @Override
    public Class<? extends Annotation> annotationType() { return PathAnnotation.class; }
}
