/*
 * Single-method test of whether something is enabled for an integer item.
 */
package unnamed;

public interface Predicate {
    boolean isEnabledFor(int item);
}
