/*
 * Walks an IntArray without boxing and raises NoSuchElementException when it is read past the end.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * An iterator over an int array.
 */
internal class IntArrayIterator(private val array: IntArray) : IntIterator() {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextInt(): Int {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so the iterator stays at the array's end and hasNext keeps
            // returning false after the failed call.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
