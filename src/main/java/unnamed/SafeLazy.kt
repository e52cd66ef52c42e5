/*
 * Gives a lazy value whose initializer may run on several threads at once. The first result stored
 * by compare-and-set wins, and every caller then reads that stored value.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SafeLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile private var initializer: (() -> T)? = initializer
    @Volatile private var p: Any? = UninitializedValue
    private val lock: Any = UninitializedValue
    override val value: T
        get() {
            var v = p
            if (v !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return v as T
            }

            // If initializer is already null, another thread has won, and p was set before
            // initializer was cleared, so reading p below returns the winner's value.
            initializer?.let {  init ->
                val initValue = init()
                // A thread that loses the race drops its own result and returns p instead, and
                // only the winner clears initializer so it can be released.
                if (VALUE_UPDATER.compareAndSet(this, UninitializedValue, initValue)) {
                    initializer = null
                    return initValue
                }
            }
            @Suppress("UNCHECKED_CAST")
            return p as T
        }

    override fun isInitialized(): Boolean = p !== UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Calling value here runs the initializer first if it has not run, so an InitializedValue
     * always holds the real value.
     */
    private fun writeReplace(): Any = InitializedValue(value)

    companion object {
        private val VALUE_UPDATER: AtomicReferenceFieldUpdater<SafeLazy<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(SafeLazy::class.java, Any::class.java, "p")
    }
}
