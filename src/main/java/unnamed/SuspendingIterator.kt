package unnamed

/**
 *  An iterator over elements of type [E] whose check for a further element may suspend.
 */
interface SuspendingIterator<out E> {

    /**
     *  Returns whether another element is available, suspending if necessary.
     */
    suspend operator fun hasNext(): Boolean

    /**
     *  Returns the next element in the iteration.
     *
     *  @return the next element
     */
    operator fun next(): E
}
