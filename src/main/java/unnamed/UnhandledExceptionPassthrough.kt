/*
 * Handler tied to an optional parent job that reports every exception as not handled.
 */
package unnamed

internal class UnhandledExceptionPassthrough(
    parentJob: Job?,
) : AbstractExceptionHandler(parentJob) {

    override fun handlesException(
        cause: Throwable,
    ): Boolean {
        return false
    }
}
