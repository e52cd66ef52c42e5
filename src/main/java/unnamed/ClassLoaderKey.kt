/*
 * A map key that identifies a class loader by identity while holding it only weakly.
 */
package unnamed

import java.lang.ref.WeakReference

class ClassLoaderKey(classLoader: ClassLoader) {

    private val classLoaderRef: WeakReference<ClassLoader>
    /**
     * This is captured at construction, so the hash stays the same after the weak reference is
     * cleared.
     */
    private val identityHash: Int = System.identityHashCode(classLoader)

    // Strong reference that keeps the loader reachable until the cache entry is stored
    var classLoader: ClassLoader? = classLoader

    init {
        classLoaderRef = WeakReference(classLoader)
    }

    override fun equals(other: Any?): Boolean {
        // Two keys match when both weak references yield the very same loader object.
        return if (other !is ClassLoaderKey) {
            false
        } else classLoaderRef.get() === other.classLoaderRef.get()
    }

    override fun hashCode(): Int = identityHash

    override fun toString(): String {
        return classLoaderRef.get()?.toString() ?: "<null>"
    }
}
