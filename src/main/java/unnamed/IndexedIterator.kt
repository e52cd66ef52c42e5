package unnamed

class IndexedIterator<out T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0

    public override fun hasNext(): Boolean = iterator.hasNext()

    public override fun next(): IndexedValue<T> {
        // Past Int.MAX_VALUE items the index wraps negative. That throws rather than
        // being returned.
        val current = index++
        if (current < 0) throw ArithmeticException("Index overflow has happened.")
        return IndexedValue(current, iterator.next())
    }
}
