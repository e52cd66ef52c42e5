package unnamed

import com.global.foodpanda.android.mvvm.data.models.Choice

/**
 * Row layout of the choices list: the full choices first, then, when the product has both halves,
 * the left header, the left choices, the right header and the right choices. View types: 0 full,
 * 1 left header, 2 left, 3 right header, 4 right.
 */
class ChoicesAdapterUtils(
    val fullChoices: ArrayList<Choice>,
    val leftChoices: ArrayList<Choice>,
    val rightChoices: ArrayList<Choice>
) {

    private val hasHalves = leftChoices.isNotEmpty() && rightChoices.isNotEmpty()

    val itemCount: Int =
        if (hasHalves) fullChoices.size + leftChoices.size + rightChoices.size + 2 else fullChoices.size

    /**
     * The first row of each view type, -1 for a type the list does not show.
     */
    val positionsByViewType: IntArray = if (hasHalves) {
        intArrayOf(
            if (fullChoices.isEmpty()) -1 else 0,
            fullChoices.size,
            fullChoices.size + 1,
            fullChoices.size + leftChoices.size + 1,
            fullChoices.size + leftChoices.size + 2
        )
    } else {
        intArrayOf(if (fullChoices.isEmpty()) -1 else 0, -1, -1, -1, -1)
    }

    fun viewTypeAt(position: Int): Int {
        if (!hasHalves || position < fullChoices.size) return 0
        val leftHeader = fullChoices.size
        val rightHeader = leftHeader + leftChoices.size + 1
        return when {
            position == leftHeader -> 1
            position < rightHeader -> 2
            position == rightHeader -> 3
            else -> 4
        }
    }
}
