package unnamed

import java.io.Closeable
import java.io.Flushable
import java.io.IOException
import okio.Buffer
import okio.Timeout

/**
 * A destination for bytes written from a Buffer2; close it when finished.
 */
interface ByteSink : Closeable, Flushable {
    /** Writes `byteCount` bytes from `source` to this sink. */
    @Throws(IOException::class) fun write(source: Buffer, byteCount: Long)

    /**
     * Pushes any buffered bytes onward; may throw IOException.
     */
    @Throws(IOException::class) override fun flush()

    /** Returns the timeout for this sink.  */
    fun timeout(): Timeout

    @Throws(IOException::class) override fun close()
}
