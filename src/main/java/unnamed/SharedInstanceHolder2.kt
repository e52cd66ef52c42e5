/*
 * Holds one eagerly created instance, exposed to Java as a static field.
 */
package unnamed

class SharedInstanceHolder2 {
    companion object {
        @JvmField
        val instance: SharedInstanceHolder2 = SharedInstanceHolder2()
    }
}
