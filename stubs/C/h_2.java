// Stand-in for the obfuscated Kotlin string-template helper: appends both strings and returns the text.
package C;

public final class h_2 {
    public static String k(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
