package unnamed

import com.global.foodpanda.android.mvvm.data.models.Choice

/**
 * Told when an option of a choice is ticked or unticked. [choiceProfile] is the half the choice
 * belongs to, [position] the choice's row, [optionIndex] the option within the choice; [isChecked]
 * is whether the choice takes a single option.
 */
interface ChoiceAction {
    fun onOptionChanged(
        choiceProfile: Int,
        choice: Choice,
        position: Int,
        optionIndex: Int,
        isRemoved: Boolean,
        isChecked: Boolean
    )
}
