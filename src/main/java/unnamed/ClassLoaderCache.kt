/*
 * Keeps one ClassLoaderData per class loader in a concurrent map, holding each one through a weak
 * reference so unused data can be collected and then rebuilt on a later lookup.
 */
package unnamed

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

object ClassLoaderCache {

    private val cache: ConcurrentMap<ClassLoaderKey, WeakReference<ClassLoaderData>> = ConcurrentHashMap()

    @JvmStatic
    fun Class<*>.getForClass(): ClassLoaderData {
        val classLoader: ClassLoader = classLoaderOf(this)
        val key = ClassLoaderKey(classLoader)
        val cached = cache[key]
        if (cached != null) {
            cached.get()?.let { return it }
            // Removes the entry only while the key still maps to this cleared reference, so a live
            // entry that another thread stored in the meantime stays.
            cache.remove(key, cached)
        }

        val result = ClassLoaderData.create(classLoader)
        try {
            while (true) {
                // A null result means our reference was stored; otherwise another thread stored
                // first, and its data is returned if it is still alive.
                val existing = cache.putIfAbsent(key, WeakReference(result)) ?: return result
                val existingResult = existing.get()
                if (existingResult != null) return existingResult
                // The stored reference was cleared, drop it and retry
                cache.remove(key, existing)
            }
        } finally {
            // Drops the key's strong loader reference whether or not this key was stored, so the
            // map key itself does not keep the loader reachable.
            key.classLoader = null
        }
    }
}
