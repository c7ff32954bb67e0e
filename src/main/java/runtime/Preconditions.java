/*
 * Static checks that throw with a message built from the given name; checkParameter(null, "id"),
 * for example, throws NullPointerException "Parameter specified as non-null is null: id".
 */
package runtime;

/** Argument and late-init checks the generated-style factories call. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) throw new NullPointerException(name + " must not be null");
    }

    public static void checkParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    /**
     * The throw methods always throw IllegalStateException and check nothing themselves.
     */
    public static void throwUninitialized(String name) {
        throw new IllegalStateException(name + " has not been initialized");
    }

    public static void throwUninitializedProperty(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
