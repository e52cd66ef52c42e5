/*
 * Builds and combines lazy sequences by flattening, seeded or unseeded generation and wrapping
 * iterators or varargs. Iterator-backed and unseeded generator sequences pass through
 * constrainOnce, which leaves an existing ConstrainedSequence unwrapped.
 */
package unnamed

/**
 * A TransformingSequence flattens itself with the transform; any other sequence becomes a
 * FlatteningSequence with an identity mapping step.
 */
@Suppress("UNCHECKED_CAST")
public fun <T, R> Sequence<T>.flatMap(transform: (T) -> Iterator<R>): Sequence<R> = when (this) {
    is TransformingSequence<*> -> (this as TransformingSequence<T>).flatten(transform)
    else -> FlatteningSequence(this, { it }, transform)
}

public fun <T> Sequence<Sequence<T>>.flatten(): Sequence<T> = flatMap { it.iterator() }

public fun <T : Any> iterate(
    seed: T?,
    nextFunction: (T) -> T?
): Sequence<T> {
    // A null seed gives EmptySequence, so nextFunction is never called.
    return if (seed == null) {
        EmptySequence
    } else {
        GeneratorSequence({ seed }, nextFunction)
    }
}

public fun <T> Iterator<T>.asSequence(): Sequence<T> {
    val source = this
    return object : Sequence<T> {
        override fun iterator(): Iterator<T> = source
    }.constrainOnce()
}

public fun <T> Sequence<T>.constrainOnce(): Sequence<T> =
    if (this is ConstrainedSequence<T>) this else ConstrainedSequence(this)

public fun <T> emptySequence(): Sequence<T> {
    return EmptySequence
}

public fun <T : Any> generateSequence(
    nextFunction: () -> T?
): Sequence<T> {
    // The step lambda ignores the previous element and calls nextFunction again.
    return GeneratorSequence(nextFunction, { nextFunction() }).constrainOnce()
}

public fun <T> sequenceOf(vararg elements: T): Sequence<T> {
    return if (elements.isEmpty()) emptySequence() else elements.asSequence()
}
