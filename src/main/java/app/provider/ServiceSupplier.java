/*
 * Builds a new ComponentFactory2 on every get and returns what it produces; only the parity of
 * kind matters.
 */
package app.provider;

import function.Supplier;
import lang.Scope;

/**
 * Even kinds build the wallet API's RPC provider (ComponentFactory2 kind 26), odd kinds the wallet
 * manager over the wallet API (ComponentFactory2 kind 28).
 */
public final class ServiceSupplier implements Supplier {
    public final ServiceContainer container;
    public final Scope scope;
    public final int kind;

    public ServiceSupplier(ServiceContainer container, Scope scope, int kind) {
        this.container = container;
        this.scope = scope;
        this.kind = kind;
    }

    @Override
    public Object get() {
        // For example kind 3 or -3 gives 28 and kind 4 gives 26, since only a remainder of exactly
        // 0 counts as even.
        return new ComponentFactory2(this.container, this.scope, this.kind % 2 == 0 ? 26 : 28).get();
    }
}
