/*
 * Turns a Supplier into a Lazy whose value is built on the first getValue call and then returned
 * every time.
 */
package factory;

import function.Supplier;
import lazy.Lazy;

/** Wraps a supplier so that it runs once, on first use. */
public final class LazyFactory {
    private LazyFactory() {
    }

    public static Lazy create(final Supplier supplier) {
        return new Lazy() {
            private Object value;
            private boolean built;

            @Override
            public synchronized Object getValue() {
                // The flag, not a null check, marks the build, so a null result is kept too.
                if (!built) {
                    value = supplier.get();
                    built = true;
                }
                return value;
            }
        };
    }
}
