/*
 * Fold step that, for each ResumableEntry in a context, pushes the entry and the result of its
 * updateState onto the ValueStack; other elements leave the stack unchanged.
 */
package unnamed

internal object StateUpdater :
    LambdaImpl<ValueStack>(2), Function2<ValueStack, CoroutineContext.Element, ValueStack> {
    override fun invoke(state: ValueStack, element: CoroutineContext.Element): ValueStack {
        if (element is ResumableEntry<*>) {
            val entry = element as ResumableEntry<Any?>
            state.push(entry, entry.updateState(state.context))
        }
        return state
    }
}
