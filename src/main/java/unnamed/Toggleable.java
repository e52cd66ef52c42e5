/*
 * Contract for objects that can report whether they are currently active.
 */
package unnamed;

public interface Toggleable {

    boolean isActive();
}
