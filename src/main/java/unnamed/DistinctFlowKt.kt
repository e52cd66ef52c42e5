/*
 * Adds distinctUntilChanged to Flow. A StateFlow comes back unchanged; any other flow is wrapped
 * in DistinctFlowImpl, which uses the value itself as the key and compares with ==.
 */
package unnamed

public fun <T> Flow<T>.distinctUntilChanged(): Flow<T> =
    if (this is StateFlow<T>) this else distinctUntilChangedBy(identityKeySelector, equalityPredicate)

/**
 * These are shared singletons, so distinctUntilChangedBy can recognise an already-wrapped flow by
 * reference.
 */
val identityKeySelector: Function1<Any?, Any?> = IdentityKeySelector
val equalityPredicate: Function2<Any?, Any?, Boolean> = EqualityPredicate

private object IdentityKeySelector : Function1<Any?, Any?> {
  override fun invoke(value: Any?): Any? = value
}

private object EqualityPredicate : Function2<Any?, Any?, Boolean> {
  override fun invoke(first: Any?, second: Any?): Boolean = first == second
}

private fun <T> Flow<T>.distinctUntilChangedBy(
  keySelector: (T) -> Any?,
  areEquivalent: (Any?, Any?) -> Boolean
): Flow<T> = if (this is DistinctFlowImpl && this.keySelector === keySelector &&
        this.areEquivalent === areEquivalent)
    this else
    DistinctFlowImpl(this, keySelector, areEquivalent)
