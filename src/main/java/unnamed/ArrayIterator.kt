/*
 * Walks an array front to back and turns reading past its end into NoSuchElementException.
 */
package unnamed

import java.util.NoSuchElementException

internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var position: Int = 0

    override fun hasNext(): Boolean = position < array.size

    override fun next(): T {
        try {
            return array[position++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so the position stays at the array size after a failed read.
            position--
            throw NoSuchElementException(e.message)
        }
    }
}
