package unnamed

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.sequences.SequenceScope

public fun <T> sequence(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> {
    return object : Sequence<T> {
        override fun iterator(): Iterator<T> {
            // A new coroutine is created on every iterator() call, so the sequence can be iterated
            // more than once.
            return block.iterator2()
        }
    }
}

public fun <T> (suspend SequenceScope<T>.() -> Unit).iterator2(): Iterator<T> {
    val iterator = SequenceBuilderIterator<T>()
    // The iterator is both the receiver scope and the completion of the coroutine
    val coroutine = createCoroutineUnintercepted(iterator, iterator)
    // The coroutine is created but not started; it is kept in nextStep for the iterator to resume.
    iterator.nextStep = coroutine
    return iterator
}
