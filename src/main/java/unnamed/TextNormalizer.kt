package unnamed

object TextNormalizer {
    /** The input with any script's digits written as ASCII digits; null gives "". */
    @JvmStatic
    fun normalize(text: String?): String {
        if (text == null) return ""
        val out = StringBuilder(text.length)
        for (c in text) {
            out.append(if (Character.isDigit(c)) ('0' + Character.getNumericValue(c)) else c)
        }
        return out.toString()
    }
}
