package unnamed

val HEX_DIGITS =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Returns the number of UTF-16 chars taken by the first [codePointCount] code points of the UTF-8
 * bytes [s], or all of them if there are fewer. Returns -1 if a malformed sequence, U+FFFD or a
 * control character other than '\n' and '\r' is met first.
 */
fun codePointsToCharCount(s: ByteArray, codePointCount: Int): Int {
    var charCount = 0
    var codePoints = 0
    var i = 0
    while (i < s.size) {
        val b0 = s[i].toInt()
        // Sequence length from the leading byte; 0 means an invalid leading byte.
        val byteCount = when {
            b0 >= 0 -> 1
            // Bytes are signed, so leads 0xC0..0xDF shift right by 5 to -2; 3- and 4-byte leads
            // follow the same pattern.
            b0 shr 5 == -2 -> 2
            b0 shr 4 == -2 -> 3
            b0 shr 3 == -2 -> 4
            else -> 0
        }
        val codePoint = decodeCodePoint(s, i, byteCount)
        // Checked before validating, so bytes past the limit are never rejected.
        if (codePoints == codePointCount) return charCount
        if (codePoint == -1 || isDisallowed(codePoint)) return -1
        // Code points above U+FFFF take a surrogate pair, e.g. U+1F600 counts as 2 chars.
        charCount += if (codePoint < 0x10000) 1 else 2
        codePoints++
        i += byteCount
    }
    return charCount
}

/** Decodes the sequence of [byteCount] bytes at [start], or returns -1 if it is malformed. */
private fun decodeCodePoint(s: ByteArray, start: Int, byteCount: Int): Int {
    if (byteCount == 0 || start + byteCount > s.size) return -1
    val b0 = s[start].toInt()
    if (byteCount == 1) return b0
    // Strips the length prefix: 0x7f shr 2 = 0x1f keeps five bits of a 2-byte lead.
    var codePoint = b0 and (0x7f shr byteCount)
    for (k in 1 until byteCount) {
        val b = s[start + k].toInt()
        if (b and 0xc0 != 0x80) return -1
        codePoint = (codePoint shl 6) or (b and 0x3f)
    }
    return when {
        // Rejects overlong forms, e.g. C0 80 encoding U+0000.
        byteCount == 2 && codePoint < 0x80 -> -1
        byteCount == 3 && codePoint < 0x800 -> -1
        byteCount == 4 && (codePoint < 0x10000 || codePoint > 0x10ffff) -> -1
        // Surrogate code points are not valid scalar values in UTF-8.
        codePoint in 0xd800..0xdfff -> -1
        else -> codePoint
    }
}

private fun isDisallowed(codePoint: Int): Boolean =
    codePoint != '\n'.code && codePoint != '\r'.code &&
        (codePoint in 0..31 || codePoint in 127..159) || codePoint == 0xfffd

/** Writes [byteCount] bytes of this value, starting at [offset], into [buffer]. */
fun Bytes.commonWrite(buffer: Buffer2, offset: Int, byteCount: Int) {
    buffer.write(backingArray(), offset, byteCount)
}

/**
 * Accepts both lower- and upper-case letters.
 */
fun decodeHexDigit(c: Char): Int = when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $c")
}
