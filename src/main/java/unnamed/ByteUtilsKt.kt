/*
 * Extension helpers that format bytes and ints as hex, compare byte ranges, check offset and count
 * bounds, and reverse byte order.
 */
package unnamed

/**
 * Shifting and then masking to four bits drops sign extension, so a byte of -1 looks up index 15
 * for both digits.
 */
val Byte.hexString: String
    get() = charArrayOf(
        Utf8Utils.hexDigits[(this.toInt() shr 4) and 0xf],
        Utf8Utils.hexDigits[(this.toInt()) and 0xf]
    )
        .concatToString()

fun Int.intToHexString(): String {
    // Zero is handled up front because the trimming loop below would otherwise strip every digit.
    if (this == 0) return "0"

    val result = CharArray(8)
    result[0] = Utf8Utils.hexDigits[(this shr 28) and 0xf]
    result[1] = Utf8Utils.hexDigits[(this shr 24) and 0xf]
    result[2] = Utf8Utils.hexDigits[(this shr 20) and 0xf]
    result[3] = Utf8Utils.hexDigits[(this shr 16) and 0xf]
    result[4] = Utf8Utils.hexDigits[(this shr 12) and 0xf]
    result[5] = Utf8Utils.hexDigits[(this shr 8) and 0xf]
    result[6] = Utf8Utils.hexDigits[(this shr 4) and 0xf]
    result[7] = Utf8Utils.hexDigits[(this) and 0xf]
    // Leading zero digits are skipped, so 0x1A is built as eight digits and returned as its last
    // two.
    var startIndex = 0
    while (startIndex < result.size && result[startIndex] == '0') ++startIndex

    return result.concatToString(startIndex, result.size)
}

/**
 * Neither offset is checked, so the caller must make sure both ranges fit inside their arrays.
 */
fun ByteArray.rangeEquals(aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
    for (i in 0 until byteCount) {
        if (this[aOffset + i] != b[bOffset + i]) return false
    }
    return true
}

inline fun checkOffsetAndCount(size: Long, offset: Long, count: Long) {
    // The or of offset and count is negative if either one is, and comparing size - offset with
    // count avoids overflowing offset + count.
    if (offset or count < 0 || offset > size || size - offset < count) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
    }
}

/**
 * Gives 0x44332211 for 0x11223344, and ushr keeps the top byte from sign-extending into the
 * result.
 */
fun Int.reverseBytes() =
    this.and(0x000000FF).shl(24) or this.and(0x0000FF00).shl(8) or this.and(0x00FF0000).ushr(8) or this.and(
        0xFF000000.toInt()
    ).ushr(24)

fun Short.reverseBytesShort(): Short {
    val i = this.toInt() and 0xffff
    // Infix calls group left to right, so this reads as (i and 0xff) shl 8, and 0x1234 becomes
    // 0x3412.
    val reversed = (i and 0xff shl 8) or (i and 0xff00 ushr 8)
    return reversed.toShort()
}
