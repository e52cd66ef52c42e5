/*
 * Live view of a map's values: size, lookups, iteration, removals and clear go straight to the
 * backing map, so changes show on both sides. Adding is rejected, since a value alone has no key.
 */
package unnamed

class MapValuesCollection<V>(val backingMap: BackingMap<*, V>) : BaseMutableCollection<V>() {

    override val size get() = backingMap.size
    override fun add(element: V) = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<V>) = throw UnsupportedOperationException()
    override fun clear() = backingMap.clear()
    override fun contains(element: V) = backingMap.containsValue(element)
    override fun isEmpty() = backingMap.isEmpty()
    override fun iterator() = backingMap.valuesIterator()
    override fun remove(element: V) = backingMap.removeValue(element)

    /**
     * The mutability check comes first, so a read-only map fails before any element is visited.
     */
    override fun removeAll(elements: Collection<V>): Boolean {
        backingMap.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backingMap.checkIsMutable()
        return super.retainAll(elements)
    }
}
