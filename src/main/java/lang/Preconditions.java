/*
 * Null checks: checkParameter defers to runtime.Preconditions, and checkNotNull throws a
 * NullPointerException without a message.
 */
package lang;

/** Null checks of parameters and values. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkParameter(Object value, String name) {
        runtime.Preconditions.checkParameter(value, name);
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }
}
