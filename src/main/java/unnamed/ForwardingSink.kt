/*
 * Base sink that passes each close, write, flush and timeout call unchanged to the wrapped
 * delegate, so subclasses override only the calls they extend.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.Timeout

abstract class ForwardingSink(val delegate: ByteSink) : ByteSink {
    @Throws(IOException::class)
    override fun close() = delegate.close()

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) = delegate.write(source, byteCount)

    @Throws(IOException::class)
    override fun flush() = delegate.flush()

    override fun timeout(): Timeout = delegate.timeout()

    /**
     * Shows the runtime subclass name around the delegate's own string.
     */
    override fun toString(): String = "${javaClass.simpleName}($delegate)"
}
