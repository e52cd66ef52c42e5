/*
 * Forwards each exception given to W to p20.a with context, returning true.
 */
package unnamed

open class ExceptionAwareJob(
    parentContext: k20,
    active: Boolean
) : s<Unit>(parentContext, true, active) {
    override fun W(exception: Throwable): Boolean {
        p20.a(context, exception)
        return true
    }
}
