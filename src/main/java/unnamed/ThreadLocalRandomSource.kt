/*
 * Supplies random numbers from the calling thread's own ThreadLocalRandom instance.
 */
package unnamed

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/** A [RandomIntSource] using [ThreadLocalRandom.current]. */
internal class ThreadLocalRandomSource : RandomIntSource() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
