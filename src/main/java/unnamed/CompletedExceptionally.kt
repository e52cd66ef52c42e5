/*
 * Wraps a failure cause with a handled flag that can switch from false to true only once,
 * atomically.
 */
package unnamed

import kotlinx.atomicfu.atomic

open class CompletedExceptionally(
    @JvmField
    val cause: Throwable,
    handled: Boolean = false
) {
    private val _handled = atomic(if (handled) 1 else 0)

    val handled: Boolean get() = _handled.value != 0

    /**
     * Returns true only to the single caller whose compare-and-set moves 0 to 1; every later call
     * gets false.
     */
    fun makeHandled(): Boolean = _handled.compareAndSet(0, 1)

    override fun toString(): String = "${r90.a(this)}[$cause]"
}
