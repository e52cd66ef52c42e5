/*
 * Abstract set whose size always comes from the subclass's elementCount.
 */
package unnamed

import java.util.AbstractSet

abstract class CountedSet<E> : AbstractSet<E>(), Countable {
    abstract fun elementCount(): Int

    final override val size: Int
        get() = elementCount()
}
