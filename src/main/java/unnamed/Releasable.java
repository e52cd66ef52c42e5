/*
 * Contract with a single no-argument release method.
 */
package unnamed;

public interface Releasable {
    void release();
}
