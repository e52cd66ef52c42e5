/*
 * Sparse list over a growable array in which null slots count as empty. size counts filled slots,
 * and the iterator skips the null slots.
 */
package unnamed

class ArrayBackedList<T : Any>(private var elements: Array<Any?>, private var size: Int) : IndexedList<T>() {
    constructor() : this(arrayOfNulls(20), 0)

    companion object

    override fun size() = size

    /**
     * An index past the array yields null instead of throwing.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun get(index: Int): T? = elements.getOrNull(index) as T?

    override operator fun set(index: Int, value: T) {
        ensureCapacity(index)
        // size grows only when an empty slot is filled, so overwriting an element leaves the count
        // unchanged.
        if (elements[index] == null) {
            size = size()+1
        }
        elements[index] = value
    }

    private fun ensureCapacity(index: Int) {
        // With the default 20 slots, index 20 doubles the array to 40.
        if (elements.size <= index) {
            elements = elements.copyOf(elements.size * 2)
        }
    }

    override fun iterator(): Iterator<T> {
        return object : AbstractIterator<T>() {
            private var index = -1

            @Suppress("UNCHECKED_CAST")
            override fun computeNext() {
                index++
                while (index < elements.size && elements[index] == null) {
                    index++
                }
                if (index >= elements.size) {
                    done()
                } else {
                    setNext(elements[index] as T)
                }
            }
        }
    }
}
