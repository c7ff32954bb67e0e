/*
 * A no-argument source that builds or returns one value.
 */
package function;

/** Builds or returns one value on demand. */
public interface Supplier {
    Object get();
}
