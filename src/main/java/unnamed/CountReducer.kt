/*
 * Fold step that counts ResumableEntry elements: from 0, the first entry yields itself, the second
 * 2, the third 3, while other elements pass through.
 */
package unnamed

internal object CountReducer :
    LambdaImpl<Any?>(2), Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(countOrElement: Any?, element: CoroutineContext.Element): Any? {
        if (element !is ResumableEntry<*>) return countOrElement
        val i = (countOrElement as? Int) ?: 1
        return if (i == 0) element else i + 1
    }
}
