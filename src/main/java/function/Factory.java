/*
 * A single-method factory that builds a value from one argument.
 */
package function;

/** Builds a value from an argument. */
public interface Factory {
    Object invoke(Object arg);
}
