/*
 * Gives access to a value that is built lazily and kept.
 */
package lazy;

/** A value built on first use and kept. */
public interface Lazy {
    Object getValue();
}
