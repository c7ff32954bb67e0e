// Stand-in for the obfuscated Kotlin Intrinsics: a = null-safe equals, e = non-null parameter check.
package H2;

public final class i_2 {
    public static boolean a(Object first, Object second) { return first == null ? second == null : first.equals(second); }

    public static void e(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
    }
}
