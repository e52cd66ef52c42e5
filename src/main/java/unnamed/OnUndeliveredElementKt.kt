package unnamed

import kotlinx.coroutines.internal.UndeliveredElementException
import kotlin.coroutines.CoroutineContext

/**
 * Passes [element] to [onUndeliveredElement] and reports a failure of that handler
 * through [handleCoroutineException] with the given [context].
 */
internal fun <E> sendUndeliveredElement(
    onUndeliveredElement: (E) -> Unit,
    element: E,
    context: CoroutineContext
) {
    val ex = callUndeliveredElementCatching(onUndeliveredElement, element)
    // A null result means the handler returned normally, so nothing is reported.
    ex?.let { handleCoroutineException(context, it) }
}

/**
 * Calls [onUndeliveredElement] with [element]. If it throws, the throwable is added as suppressed
 * to [undeliveredElementException]; a new [UndeliveredElementException] is returned instead when
 * there is none yet or when its cause is the same throwable.
 */
internal fun <E> callUndeliveredElementCatching(
    onUndeliveredElement: (E) -> Unit,
    element: E,
    undeliveredElementException: UndeliveredElementException? = null
): UndeliveredElementException? =
    try {
        onUndeliveredElement(element)
        // The incoming exception is returned unchanged, so callers can thread one exception
        // through several elements.
        undeliveredElementException
    } catch (ex: Throwable) {
        // If the same throwable is already the cause, it is not attached again as suppressed.
        if (undeliveredElementException == null || undeliveredElementException.cause === ex) {
            UndeliveredElementException(
                "Exception in undelivered element handler for $element", ex
            )
        } else {
            undeliveredElementException.addSuppressed(ex)
            undeliveredElementException
        }
    }

/**
 * Returns a function from [Throwable] to [Unit] that calls [sendUndeliveredElement]
 */
internal fun <E> bindCancellationHandler(
    onUndeliveredElement: (E) -> Unit,
    element: E,
    context: CoroutineContext
): (Throwable) -> Unit = { sendUndeliveredElement(onUndeliveredElement, element, context) }
