/*
 * Adapts a blocking InputStream into a ByteSource: each read checks the timeout, then copies at
 * most one segment's free space directly into the sink's tail segment.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

class InputStreamSource(
    private val input: InputStream,
    private val timeout: ReadTimeout
) : ByteSource {
    override fun read(sink: Buffer2, byteCount: Long): Long {
        if (byteCount == 0L) return 0L
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // a segment holds at most 8192 bytes
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            // Example: tail.limit 8000 and byteCount 1000 give min(1000, 192) = 192, so one call
            // never fills past the segment's end.
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // At end of stream, an empty tail segment is unlinked and returned to the pool so
                // the sink keeps no empty segment.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    BufferSegmentPool.recycle(tail)
                }
                return -1
            }
            tail.limit += bytesRead
            sink.size = sink.size + bytesRead
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            if (e.isAndroidAssertionError) throw IOException(e)
            throw e
        }
    }

    override fun close() {
        input.close()
    }

    override fun timeout() = timeout

    override fun toString() = "source($input)"
}
