/*
 * Builds a CancellationException that carries both a message and a cause.
 */
package unnamed

import java.util.concurrent.CancellationException

inline fun createCancellationException(message : String?, cause : Throwable?) : CancellationException
{
    val exception = CancellationException(message)
    exception.initCause(cause)
    return exception
}
