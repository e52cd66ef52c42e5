package unnamed

import com.global.foodpanda.android.mvvm.data.models.BaseCartChoice
import com.global.foodpanda.android.mvvm.data.models.Choice

/**
 * Lays a variation's choices out for the options dialog: whole-product choices in the full column,
 * and, for a half-and-half product, each half-half choice once for the left and once for the
 * right half.
 */
object ChoiceListHelper {

    fun withFullChoices(splitHalves: Boolean, choices: List<Choice>): ArrayList<Choice> {
        val result = ArrayList<Choice>()
        for (choice in choices) {
            if (splitHalves && choice.isHalfHalfAvailable) {
                result.add(Choice(choice, BaseCartChoice.LEFT))
                result.add(Choice(choice, BaseCartChoice.RIGHT))
            } else {
                result.add(Choice(choice, BaseCartChoice.FULL))
            }
        }
        return result
    }

    fun choicesForColumn(choices: List<Choice>, column: Int): ArrayList<Choice> =
        choices.filterTo(ArrayList()) { it.halfType == column }
}
