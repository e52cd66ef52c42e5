/*
 * Binary search over a sorted IntArray range, used to map a position to its segment index.
 */
package unnamed

internal fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low: Int = fromIndex
    var high: Int = toIndex - 1
    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = get(mid)
        if (midVal < value)
            low = mid + 1
        else if (midVal > value)
            high = mid - 1
        else
            return mid  // value found
    }
    return -(low + 1)  // value not found.
}

fun SegmentTable.findSegment(pos: Int): Int {
    val segment = starts.binarySearch(pos + 1, 0, values.size)
    // A miss returns -(insertion point + 1), which inv() turns back into the insertion point, so
    // for starts [0, 5, 9] and pos 3 or 4 the result is 1 (the count of starts not above pos).
    return if (segment < 0) segment.inv() else segment
}
