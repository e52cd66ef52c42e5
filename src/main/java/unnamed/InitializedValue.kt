/*
 * A Lazy whose value is supplied up front, so isInitialized always returns true.
 */
package unnamed

import java.io.Serializable

class InitializedValue<out T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
