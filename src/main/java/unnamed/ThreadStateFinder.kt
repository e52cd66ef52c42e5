/*
 * Fold step that keeps the first ResumableEntry met in a context and ignores every later element,
 * so the fold yields null when there is none.
 */
package unnamed

internal object ThreadStateFinder :
    LambdaImpl<ResumableEntry<*>>(2), Function2<ResumableEntry<*>?, CoroutineContext.Element, ResumableEntry<*>?> {
    override fun invoke(found: ResumableEntry<*>?, element: CoroutineContext.Element): ResumableEntry<*>? {
        if (found != null) return found
        return element as? ResumableEntry<*>
    }
}
