/*
 * Both overrides call dispose on the stored handle and ignore the cause.
 */
package unnamed

class DisposeOnCancel(private val handle: lg0) : pn() {
    override fun a(cause: Throwable?) { handle.dispose() }
    override fun invoke(cause: Throwable?) { a(cause) }
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
