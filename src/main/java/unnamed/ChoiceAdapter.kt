/*
 * Shows the options of one product choice as a RecyclerView of cards, with a radio button when the
 * choice is single and a checkbox otherwise, and reports taps through ChoiceAction. Checked states
 * are read back from the LocalShoppingCartProduct for the given profile on each bind, so the
 * adapter holds no selection of its own. The missingChoices map is the caller's own instance:
 * binding paints a red stroke for marked choices, and a tap clears the mark once the minimum is
 * met.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.mvvm.data.models.Choice
import com.global.foodpanda.android.mvvm.data.models.Option
import com.google.android.material.card.MaterialCardView
import com.jumiafood.android.R

class ChoiceAdapter() : RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder>() {

    /**
     * These five fields are set only by the secondary constructor; an adapter made with the
     * no-argument constructor throws UninitializedPropertyAccessException on its first count or
     * bind.
     */
    lateinit var context: Context
    lateinit var choice: Choice
    lateinit var optionsList: java.util.ArrayList<Option>
    lateinit var cartProduct: LocalShoppingCartProduct
    lateinit var choiceActionListener: ChoiceAction
    /**
     * Keyed by choice id; for half-and-half choices the stored value is compared with halfType
     * when removing.
     */
    var missingChoices: HashMap<Int, Int> = hashMapOf()
    /**
     * Prefixes the formatted price with a plus, e.g. a priceFormatted of "1.50" shows as "+ 1.50".
     */
    val priceFormat = "+ %s"
    /**
     * Index of this choice in the caller's list, sent to the listener as the choice position; the
     * position parameters in onOptionClick and onBindViewHolder are option indexes instead.
     */
    var position = 0
    var choiceProfile: Int = 0

    constructor(
        mContext: Context,
        position: Int,
        mChoice: Choice,
        mChoiceProfile: Int,
        mOptionsList: java.util.ArrayList<Option>,
        mCartProduct: LocalShoppingCartProduct,
        mChoiceActionListener: ChoiceAction,
        mMissingChoices: HashMap<Int, Int>,
    ) : this() {
        this.context = mContext
        this.position = position
        this.choice = mChoice
        this.choiceProfile = mChoiceProfile
        this.optionsList = mOptionsList
        this.cartProduct = mCartProduct
        this.choiceActionListener = mChoiceActionListener
        this.missingChoices = mMissingChoices
    }

    private fun onOptionClick(holder: ChoiceViewHolder, position: Int, view: View) {

        val isSingleChoice = choice.isSingleChoice()

        // The box is picked again from the choice type on each tap, matching the one
        // onBindViewHolder chose.
        when (isSingleChoice) {
            true -> holder.mSelectionBox = holder.radioButton
            false -> holder.mSelectionBox = holder.checkbox
        }

        when (holder.mSelectionBox.isChecked) {
            true -> {
                /** unchecking as it is checked as already */
                holder.mSelectionBox.isChecked = false
                // isChecked receives the single-choice flag, not the state of the box.
                choiceActionListener.onOptionChanged(
                    choiceProfile,
                    choice,
                    this.position,
                    position,
                    isRemoved = true,
                    isChecked = isSingleChoice
                )
            }
            else -> {
                // A single choice can always be selected, but a multi choice only while the cart's
                // maximum is not reached; e.g. with a maximum of 2 and 2 already chosen, a third
                // tap changes nothing.
                if (
                    choice.isSingleChoice() || !cartProduct.isMaxOptReached(choiceProfile, choice)
                ) {
                    /** checking as it is unchecked as already */
                    holder.mSelectionBox.isChecked = true
                    choiceActionListener.onOptionChanged(
                        choiceProfile,
                        choice, this.position,
                        position,
                        isRemoved = false,
                        isChecked = isSingleChoice
                    )
                }
            }
        }
        /** clearing the missing mark once the choice has its minimum options */
        if (missingChoices.isNotEmpty() && missingChoices.containsKey(choice.id)) {
            // Queried after the listener call, so it sees the cart as it stands once the listener
            // has returned.
            if (cartProduct.isMinOptReached(choiceProfile, choice)) {
                if (choice.isHalfHalfAvailable) {
                    // The two-argument remove deletes the entry only when its value equals
                    // halfType, so an entry holding another value stays.
                    missingChoices.remove(choice.id, choice.halfType)
                    /** updating cart map for half type choices */
                    cartProduct.updateHalfTypeMap(choice.id, choice.halfType)
                } else {
                    missingChoices.remove(choice.id)
                }

            }
        }
    }

    inner class ChoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card = itemView.findViewById<MaterialCardView>(R.id.root_child_item)
        val name = itemView.findViewById<TextView>(R.id.child_name)
        val price = itemView.findViewById<TextView>(R.id.child_price)
        val checkbox = itemView.findViewById<CompoundButton>(R.id.checkbox)
        val radioButton = itemView.findViewById<RadioButton>(R.id.radio_button)
        /**
         * Set in onBindViewHolder before any tap can reach onOptionClick.
         */
        lateinit var mSelectionBox: CompoundButton
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.choices_child_item, parent, false)
        return ChoiceViewHolder(view)
    }

    override fun getItemCount() = optionsList.size

    /**
     * Scans the given choice's own options, not optionsList, and stops at the first one the cart
     * reports as selected; null options or ids are skipped, and an empty list gives false.
     */
    fun hasSelectedOption(parentChoice: Choice): Boolean {
        val optionCount = parentChoice.options.size
        var isOptionSelected = false
        for (i in 0 until optionCount) {
            val optionId = parentChoice.options[i]?.id
            if (optionId != null) {
                if (cartProduct.isOptionSelected(choiceProfile, parentChoice.id, optionId)) {
                    isOptionSelected = true
                    break
                }
            }
        }
        return isOptionSelected
    }

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        val currentOption = optionsList[position]
        val hasOption = hasSelectedOption(choice)
        val isHalfTypePresent = cartProduct.isHalfTypePresent(choice.id, choice.halfType)

        if (missingChoices.containsKey(choice.id)) {
            // Reads as (single choice with nothing selected) or half type present; e.g. an
            // unselected single choice turns red, while a single choice that has a selection and
            // no half type is cleared.
            when (choice.isSingleChoice() && !hasOption || isHalfTypePresent) {
                true -> {
                    when (holder.card.strokeColor == ContextCompat.getColor(context, R.color.red_cc0101)) {
                        false -> {
                            holder.card.strokeColor = ContextCompat.getColor(context, R.color.red_cc0101)
                            holder.card.strokeWidth = 3
                        }
                        true -> {}
                    }
                }
                else -> {
                    holder.card.strokeColor = ContextCompat.getColor(context, R.color.transparent)
                    holder.card.strokeWidth = 0
                }
            }
        } else {
            /** Resetting error states when stroke was shown for mismatching/invalid choices/nested options in previous */
            holder.card.strokeColor = ContextCompat.getColor(context, R.color.transparent)
            holder.card.strokeWidth = 0
        }

        // Recycled views may come from the other choice type, so both visibilities are set on each
        // bind; INVISIBLE keeps the hidden widget's space.
        when (choice.isSingleChoice()) {
            true -> {
                holder.checkbox.visibility = View.INVISIBLE
                holder.radioButton.visibility = View.VISIBLE
                holder.mSelectionBox = holder.radioButton
            }
            false -> {
                holder.checkbox.visibility = View.VISIBLE
                holder.radioButton.visibility = View.INVISIBLE
                holder.mSelectionBox = holder.checkbox
            }
        }


        currentOption?.apply {
            holder.name.text = name

            when {
                // Only a positive price is shown; zero or below hides the price view with GONE.
                price > 0 -> {
                    holder.price.visibility = View.VISIBLE
                    holder.price.text = String.format(priceFormat, priceFormatted)
                }
                else -> {
                    holder.price.visibility = View.GONE
                }
            }
        }

        /** Handling Click event for the produce option */
        holder.itemView.setOnClickListener {
            // Captures the option position of this bind; the next bind replaces the listener.
            onOptionClick(holder, position, it)
        }

        /** Setting check states for every option */
        currentOption?.apply {
            // Taken from the cart on every bind, so a recycled view does not keep the previous
            // item's tick.
            holder.mSelectionBox.isChecked =
                cartProduct.isOptionSelected(choiceProfile, choice.id, id)
        }
    }


}
