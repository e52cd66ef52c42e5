package unnamed

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toIntOrNull(): Int? = toIntOrNullRadix(10)

/**
 * Parses the string as an [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toIntOrNullRadix(radix: Int): Int? {
    checkRadix(radix)

    val length: Int = this.length
    if (length == 0) return null

    var index: Int = 0
    var start: Int = index
    // Digits are accumulated as a negative number, because the negative range is one larger. This
    // lets "-2147483648" parse, while "2147483648" passes the limit and returns null.
    var limit = -Int.MAX_VALUE

    var isNegative = false
    val firstChar = this[0]
    // '+' and '-' sort below '0'. A lone sign, or any other character below '0', is rejected.
    if (firstChar < '0') {
        if (length == 1) return null
        start++
        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Int.MIN_VALUE
            }
            '+' -> isNegative = false
            else -> return null
        }
    }

    val limitBeforeMul = limit / radix
    var result = 0

    while (start < length) {
        val digit = digitOf(this[start], radix)
        if (digit < 0) return null
        // Checks before multiplying, so result * radix cannot overflow.
        if (result < limitBeforeMul) return null

        val next = result * radix
        // Checks before subtracting, so next - digit cannot go past limit.
        if (next < limit + digit) return null
        start++
        result = next - digit
    }

    return if (isNegative) result else -result
}

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toLongOrNull(): Long? = toLongOrNullRadix(10)

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
public fun String.toLongOrNullRadix(radix: Int): Long? {
    checkRadix(radix)

    val length: Int = this.length
    if (length == 0) return null

    var index: Int = 0
    var start: Int = index
    // Uses the same negative accumulation and overflow checks as the Int version, with Long
    // bounds.
    var limit = -Long.MAX_VALUE

    var isNegative = false
    val firstChar = this[0]
    if (firstChar < '0') {
        if (length == 1) return null
        start++
        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Long.MIN_VALUE
            }
            '+' -> isNegative = false
            else -> return null
        }
    }

    val limitBeforeMul = limit / radix
    var result = 0L

    while (start < length) {
        val digit = digitOf(this[start], radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) return null

        val next = result * radix
        if (next < limit + digit) return null

        start++
        result = next - digit
    }

    return if (isNegative) result else -result
}
