/*
 * Implements Closeable and Flushable with close and flush doing nothing.
 */
package unnamed

import java.io.Closeable
import java.io.Flushable

class CloseableFlusher : Closeable, Flushable {

    override fun close() {
    }

    override fun flush() {
    }
}
