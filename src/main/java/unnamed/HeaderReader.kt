/*
 * Reads header lines from a buffered source up to the first empty line, all within one shared size
 * budget.
 */
package unnamed

class HeaderReader(val source: BufferedSource) {
    var bytesRemaining = HEADER_LIMIT.toLong()

    fun readHeaders(): HeaderList {
        val result = HeaderList.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break

            result.addLine(line)
        }
        return result.build()
    }


    fun readLine(): String {
        // The strict read throws if no line end comes within the remaining budget. Each line's
        // length is then subtracted, which tightens the limit for the next line.
        val line = source.readUtf8LineStrict(bytesRemaining)
        bytesRemaining -= line.length.toLong()
        return line
    }

    companion object {
        private const val HEADER_LIMIT = 256 * 1024
    }
}
