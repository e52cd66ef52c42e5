package unnamed

/**
 * Rethrows the cause held by [result] if it is a failed outcome.
 */
fun throwIfFailed(result : Outcome<*>)
{
    // Any other outcome returns without effect.
    if (result is FailedOutcome) throw result.cause
}
