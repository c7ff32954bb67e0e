// Stand-in for the obfuscated kotlinx-serialization class annotation (@Serializable).
package i3;

public @interface h_2 {}
