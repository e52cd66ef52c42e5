/*
 * Abstract CountedSet of map entries whose final contains and remove route to the subclass's
 * matchesEntry and removeEntry.
 */
package unnamed

internal abstract class EntrySet<E : Map.Entry<K, V>, K, V> : CountedSet<E>() {

    fun containsEntry(element: E): Boolean = matchesEntry(element)
    
    /**
     * Final, so subclasses can change membership only through matchesEntry.
     */
    final override operator fun contains(element: E): Boolean {
        return containsEntry(element)
    }
    
    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean
    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean
}
