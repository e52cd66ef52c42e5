/*
 * Supplies each nextInt result from whichever java.util.Random a subclass provides.
 */
package unnamed

import java.util.Random

abstract class RandomIntSource: IntSource() {
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()
}
