/*
 * Callback that is told a new position together with two boolean flags.
 */
package unnamed;

public interface PositionListener {


    void onPositionChanged(long position, boolean fromUser, boolean positionChanged);
}
