package unnamed

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Renders the full stack trace, including causes and suppressed exceptions, into one string.
 */
public fun Throwable.throwableToString(): String {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    this.printStackTrace(pw)
    // Flush so all buffered trace text reaches the StringWriter before it is read.
    pw.flush()
    return sw.toString()
}
/**
 * Record an [exception] as a suppressed exception of this exception.
 *
 * If this is the same exception as [exception], then nothing will happen, since you can't suppress itself.
 *
 * Otherwise, we add the [exception] as a suppressed exception of this one, making sure that the
 * exceptions aren't the same.
 */
public fun Throwable.addSuppressedIfDifferent(exception: Throwable) {
    // Compares by reference rather than equals, since a throwable cannot suppress itself.
    if (this !== exception) {
        addSuppressed(exception)
    }
}
