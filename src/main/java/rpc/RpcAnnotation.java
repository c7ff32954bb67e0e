/*
 * A hand-built Annotation: the constructor sets kind, and annotationType always reports
 * RpcAnnotation itself.
 */
package rpc;

import java.lang.annotation.Annotation;

/** The class annotation of the wallet API RPC request (0) and response (1) types. */
public final class RpcAnnotation implements Annotation {
    public final int kind;

    public RpcAnnotation(int kind) { this.kind = kind; }

    @Override
    public Class<? extends Annotation> annotationType() { return RpcAnnotation.class; }
}
