/*
 * Drains bytes from a segmented Buffer2 into an OutputStream, checking the timeout before each
 * segment write; flush and close pass straight to the stream.
 */
package unnamed

import java.io.OutputStream

class OutputStreamSink(
    private val out: OutputStream,
    private val timeout: Timeout
) : Sink {

    override fun write(source: Buffer2, byteCount: Long) {
        var mByteCount = byteCount
        checkOffsetAndCount(source.size, 0, mByteCount)
        while (mByteCount > 0L) {
            timeout.throwIfReached()
            val head = source.head!!
            // Copies at most what the head segment holds, e.g. 250 requested with 100 readable
            // copies 100 and loops for the rest.
            val toCopy = minOf(mByteCount, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)
            head.pos += toCopy
            mByteCount -= toCopy.toLong()
            source.size -= toCopy.toLong()
            // A drained segment is unlinked and returned to SegmentPool so the next pass reads the
            // following one.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() {
        out.flush()
    }

    override fun close() {
        out.close()
    }

    override fun timeout(): Timeout {
        return timeout
    }

    override fun toString() = "sink($out)"
}
