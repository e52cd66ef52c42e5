/*
 * Pads a list with its last two items in front and its first two behind, and maps positions in the
 * padded list back to real items. One-item lists stay unpadded and empty ones throw.
 */
package unnamed

object ListSampler {

    fun <T> buildSample(items: List<T>): ArrayList<T> {
        if (items.size == 1) return ArrayList(items)

        return arrayListOf<T>().apply {
            add(secondToLastItem(items))
            add(items.last())
            addAll(items)
            add(items.first())
            add(secondItem(items))
        }
    }


    fun <T> secondItem(items: List<T>): T {
        if (items.isEmpty()) {
            throw NoSuchElementException("List is empty.")
        } else {
            return items[1]
        }
    }

    fun <T> secondToLastItem(items: List<T>): T {
        if (items.isEmpty()) {
            throw NoSuchElementException("List is empty.")
        } else {
            return items[items.lastIndex - 1]
        }
    }

    /**
     * With [A,B,C] padded to [B,C,A,B,C,A,B] and lastIndex 6, index 5 maps to 2 and index 1 maps
     * to 4.
     */
    fun rotateIndex(lastIndex: Int, currentIndex: Int): Int {
        var index = currentIndex
        if (currentIndex == lastIndex - 1) {
            index = 2
        } else if (currentIndex == 1) {
            index = lastIndex - 2
        }
        return index
    }
}
