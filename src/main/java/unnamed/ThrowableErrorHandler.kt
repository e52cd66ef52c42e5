/*
 * Function from a nullable Throwable to Unit; subclasses supply handleError.
 */
package unnamed

internal abstract class ThrowableErrorHandler : Function1<Throwable?, Unit> {

    abstract fun handleError(
        throwable: Throwable?,
    )
}
