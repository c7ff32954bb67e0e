/*
 * Each get reads scope.privyAuth anew, so a value set after construction is seen; kind is stored
 * but never read.
 */
package app.provider;

import function.Supplier;
import lang.Scope;
import runtime.Preconditions;

/** Supplies the scope's facade (privyAuth) once it is set; every kind yields the same. */
public final class CredentialsSupplier implements Supplier {
    public final Scope scope;
    public final int kind;

    public CredentialsSupplier(Scope scope, int kind) {
        this.scope = scope;
        this.kind = kind;
    }

    @Override
    public Object get() {
        Object privyAuth = this.scope.privyAuth;
        // A still-unset facade is reported through Preconditions.throwUninitializedProperty,
        // naming privyAuth, instead of being returned as null.
        if (privyAuth == null) {
            Preconditions.throwUninitializedProperty("privyAuth");
            throw null;
        }
        return privyAuth;
    }
}
