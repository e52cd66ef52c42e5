package unnamed

import java.util.concurrent.atomic.AtomicReference

internal object SegmentPool {
    /**
     * The maximum number of bytes to pool.
     */
    const val MAX_SIZE = 64 * 1024 // 64 KiB.

    /**
     * Marks a bucket as held while [take] is in progress.
     */
    val EMPTY = Segment(ByteArray(0), 0, 0, false, false)

    /**
     * A power of two no larger than twice the processor count, so masking picks a bucket, e.g. 4
     * CPUs give highestOneBit(7) = 4.
     */
    val bucketCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    val buckets = Array(bucketCount) { AtomicReference<Segment?>() }

    fun bucket(): AtomicReference<Segment?> =
        buckets[(Thread.currentThread().id and (bucketCount - 1L)).toInt()]

    @JvmStatic
    fun take(): Segment {
        val bucket = bucket()
        // Swapping in EMPTY holds the bucket, so a concurrent take allocates and a concurrent
        // recycle discards.
        val first = bucket.getAndSet(EMPTY)
        return when {
            first === EMPTY -> Segment() // Another take() holds the bucket. Allocate one!
            first == null -> {
                // The pool is empty. Release the bucket and allocate a new segment.
                bucket.set(null)
                Segment()
            }
            else -> {
                // We got a segment. Release the bucket with the second segment in the list.
                bucket.set(first.next)
                first.next = null
                // A pooled head's byteCount stores the bucket total, so it is reset before use.
                first.byteCount = 0
                first
            }
        }
    }

    @JvmStatic
    fun recycle(segment: Segment) {
        // Only segments detached from any list may be pooled.
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.
        val bucket: AtomicReference<Segment?> = bucket()
        val first = bucket.get()
        if (first === EMPTY) return // A take() is in progress. Discard this segment!
        val firstByteCount = first?.byteCount ?: 0
        if (firstByteCount >= MAX_SIZE) return // The pool is full. Discard this segment!
        segment.next = first
        segment.pos = 0
        // Each recycled segment adds 8192 to the bucket total, e.g. pushing onto a head of 16384
        // records 24576.
        segment.byteCount = firstByteCount + 8192
        // If we lost a race, discard this segment!
        if (!bucket.compareAndSet(first, segment)) segment.next = null
    }
}
