/*
 * Drives a RecyclerView that lists a product's choice groups in up to three sections: a center
 * list, then a left section and a right section, each side opened by its own header row.
 * Positions, view types, item count and the fullChoices, leftChoices and rightChoices lists all
 * come from a ChoicesAdapterUtils, and each choice row hosts a nested ChoiceAdapter for that
 * group's options. Binding checks the cart product and the missingChoices map to highlight unmet
 * groups. It also records each bound row's view in holderViews, so getScrollOffset can later
 * report where the first unmet group sits. Profiles 0, 1 and 2 stand for center, left and right
 * throughout.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.mvvm.data.models.Choice
import com.jumiafood.android.R

/**
 * choiceAction, cartProduct and the current missingChoices map are passed unchanged to every
 * nested ChoiceAdapter built during binding. The cart is also queried here for half types and
 * selected options.
 */
class ChoicesParentAdapter(
    private val context: Context,
    private val choiceAction: ChoiceAction,
    private val cartProduct: LocalShoppingCartProduct,
    private val choicesAdapterUtils: ChoicesAdapterUtils
) : RecyclerView.Adapter<ChoicesParentAdapter.BaseViewHolder>() {

    /**
     * Used only to localize the three quantity placeholder strings before they are formatted.
     */
    private val localizer: StringResolver = StringResolver.getInstance()

    /**
     * Keyed by choice id. This class only checks whether a key is present; the whole map, values
     * included, is passed on to each ChoiceAdapter.
     */
    private var missingChoices: HashMap<Int, Int> = HashMap()
    private val inflater: LayoutInflater
    /**
     * Overwritten by every choice bind, so after a layout pass it holds the result for whichever
     * row was bound last, not for any particular group.
     */
    var halfTypePresent: Boolean = false
    /**
     * Every lookup reads this public property rather than the constructor parameter. Assigning a
     * new instance therefore changes positions, view types and item count, but RecyclerView only
     * re-queries them after a notify call.
     */
    var choicesAdapterUtilsCurrent: ChoicesAdapterUtils = choicesAdapterUtils
    /**
     * Maps a choice to the row views recorded for it, keyed by profile (0 center, 1 left, 2
     * right). An entry appears only once its row has been bound, and nothing in this class removes
     * entries.
     */
    private val holderViews: LinkedHashMap<Choice, HashMap<Int, View>> = LinkedHashMap()
    /**
     * Assigned when the left header row is bound. Binding the first left choice reads it, so the
     * header must be bound before that row or the lateinit access throws.
     */
    lateinit var leftHeader: View
    /**
     * Assigned when the right header row is bound. Binding the first right choice reads it, with
     * the same ordering rule as leftHeader.
     */
    lateinit var rightHeader: View

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Returns the live map, not a copy, so a caller's edits show up in later binds and scroll
     * lookups.
     */
    fun getMissingChoices(): HashMap<Int, Int> {
        return missingChoices
    }

    fun setMissingChoices(allMissingChoices: HashMap<Int, Int>) {
        // Stores a shallow copy, so later edits to the caller's map do not leak in. Nested
        // ChoiceAdapters created before this call keep the previous map until their row is bound
        // again.
        missingChoices = allMissingChoices.clone() as HashMap<Int, Int>
    }

    /**
     * Returns the top, relative to its parent, of the view for the first unmet group. The search
     * order is center groups first, then left groups that also have half type 1 missing, then
     * right groups. It returns 0 when nothing matches or when the matching row has not been bound
     * yet.
     */
    fun getScrollOffset(): Int {
        // Look for the first missing choice among all choices
        var offsetFound = false
        var offsetToReturn = 0
        // The first missing center group ends the search even if its view was never recorded; in
        // that case the result is 0.
        for (choice in choicesAdapterUtilsCurrent.fullChoices) {
            if (missingChoices.containsKey(choice.id)) {
                val map = holderViews[choice]
                offsetToReturn = map?.get(0)?.top ?: 0
                offsetFound = true
                break
            }
        }
        // If none was found, look into the left choices
        if (!offsetFound) {
            // Find the first missing left choice which is also missing a half type
            var currentChoice: Choice? = null
            for (choice in choicesAdapterUtilsCurrent.leftChoices) {
                if (missingChoices.containsKey(choice.id)) {
                    // A missing left group counts only when the cart also lists half type 1 among
                    // its missing half types. Any other missing left group is skipped.
                    if (hasMissingHalfType(choice.id)) {
                        currentChoice = choice
                        break
                    }
                }
            }
            if (currentChoice != null) {
                val map = holderViews[currentChoice]
                // For the first left choice the stored view is leftHeader, so the offset points at
                // the header row instead of the choice row.
                offsetToReturn = map?.get(1)?.top ?: 0
                offsetFound = true
            }
        }

        // If we still havent found the offset, look into the right choices
        if (!offsetFound) {
            // Find the first missing right choice
            var currentChoice: Choice? = null
            for (choice in choicesAdapterUtilsCurrent.rightChoices) {
                if (missingChoices.containsKey(choice.id)) {
                    currentChoice = choice
                    break
                }
            }
            // No missing right group either, so the 0 set at the start is returned.
            currentChoice ?: return offsetToReturn
            val map = holderViews[currentChoice]
            // As on the left, the first right choice resolves to rightHeader's top.
            offsetToReturn = map?.get(2)?.top ?: 0
        }
        return offsetToReturn
    }


    /**
     * Maps an adapter position to its choice. Example with 3 center, 2 left and 2 right groups:
     * profile 1 at position 4 gives leftChoices[4 - (3 + 1)] = leftChoices[0], and profile 2 at
     * position 7 gives rightChoices[7 - (3 + 2 + 2)] = rightChoices[0]. The +1 and +2 skip one
     * header row per side already passed.
     */
    fun getChoiceAt(position: Int, choiceProfile: Int): Choice {
        // If there are no choices in either of the left or right categories, return
        // choices directly from center choices
        if (choicesAdapterUtilsCurrent.leftChoices.isEmpty() || choicesAdapterUtilsCurrent.rightChoices.isEmpty()) {
            // When either side list is empty the profile is ignored and position indexes
            // fullChoices directly. The position must then be below fullChoices.size.
            return choicesAdapterUtilsCurrent.fullChoices[position]
        }

        // Profiles: 0 center, 1 left, anything else right
        return when (choiceProfile) {
            0 -> choicesAdapterUtilsCurrent.fullChoices[position]
            1 -> choicesAdapterUtilsCurrent.leftChoices[position - (choicesAdapterUtilsCurrent.fullChoices.size + 1)]
            else -> choicesAdapterUtilsCurrent.rightChoices[position - (choicesAdapterUtilsCurrent.fullChoices.size + choicesAdapterUtilsCurrent.leftChoices.size + 2)]
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions are stored per view type
        return when {
            // The five positions listed in positionsByViewType are checked in index order, and the
            // first match gives the type. Any other position is resolved by viewTypeAt.
            position == choicesAdapterUtilsCurrent.positionsByViewType[0] -> 0
            position == choicesAdapterUtilsCurrent.positionsByViewType[1] -> 1
            position == choicesAdapterUtilsCurrent.positionsByViewType[2] -> 2
            position == choicesAdapterUtilsCurrent.positionsByViewType[3] -> 3
            position == choicesAdapterUtilsCurrent.positionsByViewType[4] -> 4
            else -> choicesAdapterUtilsCurrent.viewTypeAt(position)
        }
    }


    /**
     * Each branch binds the row, then records its view in holderViews under that row's profile,
     * which is the data getScrollOffset reads.
     */
    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        when (viewHolder) {
            is ChoiceViewHolder -> {
                bindChoiceParent(viewHolder, position)
                val views: HashMap<Int, View> = HashMap()
                // A center bind replaces the whole inner map, dropping any left or right view
                // stored earlier for the same choice.
                views[0] = viewHolder.itemView
                holderViews[getChoiceAt(position, 0)] = views
            }
            is LeftHeaderViewHolder -> {
                bindLeftHeader(viewHolder)
                leftHeader = viewHolder.itemView
            }
            is LeftChoiceViewHolder -> {
                bindLeftChoice(viewHolder, position)
                // Reuses the choice's existing inner map, so a view stored under another profile
                // survives.
                val views: HashMap<Int, View> = holderViews[getChoiceAt(position, 1)] ?: HashMap()
                when (getChoiceAt(position, 1)) {
                    // The first left choice is stored as the header view rather than its own row,
                    // so scrolling to it also reveals the section header.
                    choicesAdapterUtilsCurrent.leftChoices[0] -> views[1] = leftHeader
                    else -> views[1] = viewHolder.itemView
                }
                holderViews[getChoiceAt(position, 1)] = views
            }
            is RightHeaderViewHolder -> {
                bindRightHeader(viewHolder)
                rightHeader = viewHolder.itemView
            }
            is RightChoiceViewHolder -> {
                bindRightChoice(viewHolder, position)
                val views: HashMap<Int, View> = holderViews[getChoiceAt(position, 2)] ?: HashMap()
                when (getChoiceAt(position, 2)) {
                    // Same rule as on the left: the first right choice records rightHeader.
                    choicesAdapterUtilsCurrent.rightChoices[0] -> views[2] = rightHeader
                    else -> views[2] = viewHolder.itemView
                }
                holderViews[getChoiceAt(position, 2)] = views
            }
        }
    }

    /**
     * Any unknown type gets a bare View holder. It matches no branch in onBindViewHolder and stays
     * blank.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 0 center, 1 left header, 2 left, 3 right header, 4 right
        return when (viewType) {
            0 -> {
                createChoiceParentHolder(parent.context, parent)
            }
            1 -> {
                createLeftHeaderHolder(parent.context, parent)
            }
            2 -> {
                createLeftChoiceHolder(parent.context, parent)
            }
            3 -> {
                createRightHeaderHolder(parent.context, parent)
            }
            4 -> {
                createRightChoiceHolder(parent.context, parent)
            }
            else -> {
                BaseViewHolder(View(parent.context))
            }
        }
    }


    fun createChoiceParentHolder(context: Context, parent: ViewGroup): ChoiceViewHolder {
        // The context parameter is not read. Inflation uses the inflater built from the
        // constructor context, and passing false leaves attaching to RecyclerView.
        val view: View = inflater.inflate(R.layout.choices_parent_item, parent, false)
        return ChoiceViewHolder(view)
    }


    fun createLeftHeaderHolder(context: Context, parent: ViewGroup): LeftHeaderViewHolder {
        val view: View = inflater.inflate(R.layout.left_choices_header, parent, false)
        return LeftHeaderViewHolder(view)
    }

    fun createLeftChoiceHolder(context: Context, parent: ViewGroup): LeftChoiceViewHolder {
        // Left and right choice rows reuse the center row layout. Only the holder class differs,
        // and that class routes binding to the matching profile.
        val view: View = inflater.inflate(R.layout.choices_parent_item, parent, false)
        return LeftChoiceViewHolder(view)
    }

    fun createRightHeaderHolder(context: Context, parent: ViewGroup): RightHeaderViewHolder {
        val view: View = inflater.inflate(R.layout.right_choices_header, parent, false)
        return RightHeaderViewHolder(view)
    }

    fun createRightChoiceHolder(context: Context, parent: ViewGroup): RightChoiceViewHolder {
        val view: View = inflater.inflate(R.layout.choices_parent_item, parent, false)
        return RightChoiceViewHolder(view)
    }


    /**
     * Builds a center row: title, highlight colors, quantity text and a fresh options list.
     */
    fun bindChoiceParent(holder: ChoiceViewHolder, position: Int) {
        // If there are no choices in center category or the position is out of range, return
        if (choicesAdapterUtilsCurrent.fullChoices.isEmpty() || position >= choicesAdapterUtilsCurrent.fullChoices.size)
            return

        val choice = if (choicesAdapterUtilsCurrent.leftChoices.isEmpty() && choicesAdapterUtilsCurrent.rightChoices.isEmpty())
            choicesAdapterUtilsCurrent.fullChoices[position]
        else
            getChoiceAt(position, 0)


        holder.title.text = choice.name
        holder.selectedChoices.visibility = View.VISIBLE
        // Reset first, so a group that is not missing leaves the flag false instead of keeping the
        // previous row's value.
        halfTypePresent = false
        if (missingChoices.containsKey(choice.id)) {
            // Queried only for missing groups; the cart decides from the group id and its
            // halfType.
            halfTypePresent = cartProduct.isHalfTypePresent(choice.id, choice.halfType)
            // A missing choice is highlighted when it is a single choice without a selected option
            // or when the cart reports its half type
            if ((choice.isSingleChoice() && !isAnyOptionSelected(choice, 0)) || halfTypePresent) {
                // Highlight branch: selectedChoices and rightTitle get the alert color and the
                // dark rounded background. Both other branches restore the normal colors, which
                // also resets a recycled holder.
                holder.selectedChoices.setTextColor(ContextCompat.getColor(context, R.color.red_cc0101))
                holder.rightTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.rightTitle.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dark_red_background_rounded_corners))
            } else {
                holder.rightTitle.setTextColor(ContextCompat.getColor(context, R.color.color_primary))
                holder.selectedChoices.setTextColor(ContextCompat.getColor(context, R.color.grey_787878))
                holder.rightTitle.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_background_rounder_corners))
            }
        } else {
            holder.rightTitle.setTextColor(ContextCompat.getColor(context, R.color.color_primary))
            holder.selectedChoices.setTextColor(ContextCompat.getColor(context, R.color.grey_787878))
            holder.rightTitle.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_background_rounder_corners))
        }
        bindParentQuantityText(choice, holder)
        // A new layout manager and ChoiceAdapter are built on every bind, so a recycled holder
        // never keeps an earlier group's options. Profile 0 tells the inner adapter that this is a
        // center group.
        holder.innerRecyclerView.layoutManager = LinearLayoutManager(context)
        val optionsAdapter = ChoiceAdapter(context, position, choice, 0, choice.options, cartProduct, choiceAction, missingChoices)
        holder.innerRecyclerView.adapter = optionsAdapter
        // With nested scrolling off, the inner list lays out all its options and the outer list
        // does all the scrolling.
        holder.innerRecyclerView.isNestedScrollingEnabled = false

    }

    /**
     * Picks the quantity text from the group's limits. min=max=2 gives the choose text with 2; min
     * 1 and max 3 gives the between text with 1 and 3; min 0 and max 4 gives the up-to text with
     * 4. Any other pair, such as min 2 and max 1, leaves the text empty.
     */
    fun bindParentQuantityText(choice: Choice, holder: ChoiceViewHolder) {
        var quantityText: String? = ""

        if (choice.minQuantity == choice.maxQuantity) {
            quantityText = localizer.localize(context, null,
                context.getString(R.string.NEXTGEN_CHOOSE_PLACEHOLDER))
            // If localize returns null, formatting is skipped and the null becomes the view's
            // text.
            if (quantityText != null) {
                quantityText = String.format(quantityText, choice.maxQuantity)
            }
        } else if (choice.minQuantity >= 1 && choice.maxQuantity > choice.minQuantity) {
            quantityText = localizer.localize(context, null,
                context.getString(R.string.NEXTGEN_CHOOSE_BETWEEN_PLACEHOLDER))
            if (quantityText != null) {
                quantityText = String.format(quantityText, choice.minQuantity, choice.maxQuantity)
            }
        } else if (choice.minQuantity == 0 && choice.maxQuantity >= 1) {
            quantityText = localizer.localize(context, null,
                context.getString(R.string.NEXTGEN_CHOOSE_UP_TO))
            if (quantityText != null) {
                quantityText = String.format(quantityText, choice.maxQuantity)
            }
        }

        // Mandatory groups show rightTitle and optional ones show optionalTitle, so exactly one of
        // the two is visible.
        if (!choice.isMandatory) {
            holder.rightTitle.visibility = View.GONE
            holder.optionalTitle.visibility = View.VISIBLE
        } else {
            holder.rightTitle.visibility = View.VISIBLE
            holder.optionalTitle.visibility = View.GONE
        }
        holder.selectedChoices.visibility = View.VISIBLE
        holder.selectedChoices.text = quantityText
    }

    /**
     * Only makes the header text visible. With no left choices the header keeps its inflated
     * state.
     */
    fun bindLeftHeader(holder: LeftHeaderViewHolder) {
        // If there are no choices in left category, return
        if (choicesAdapterUtilsCurrent.leftChoices.isEmpty())
            return

        holder.headerText.visibility = View.VISIBLE
    }

    /**
     * Same highlight and option binding as bindChoiceParent, but resolved with profile 1, so
     * selection checks and the nested adapter work on the left side.
     */
    fun bindLeftChoice(holder: LeftChoiceViewHolder, position: Int) {
        // If there are no choices in left category, return
        if (choicesAdapterUtilsCurrent.leftChoices.isEmpty())
            return

        val choice = getChoiceAt(position, 1)
        holder.title.text = choice.name
        holder.selectedChoices.visibility = View.VISIBLE
        halfTypePresent = false
        if (missingChoices.containsKey(choice.id)) {
            halfTypePresent = cartProduct.isHalfTypePresent(choice.id, choice.halfType)
            if ((choice.isSingleChoice() && !isAnyOptionSelected(choice, 1)) || halfTypePresent) {
                holder.selectedChoices.setTextColor(ContextCompat.getColor(context, R.color.red_cc0101))
                holder.rightTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.rightTitle.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dark_red_background_rounded_corners))
            } else {
                holder.rightTitle.setTextColor(ContextCompat.getColor(context, R.color.color_primary))
                holder.selectedChoices.setTextColor(ContextCompat.getColor(context, R.color.grey_787878))
                holder.rightTitle.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_background_rounder_corners))
            }
        } else {
            holder.rightTitle.setTextColor(ContextCompat.getColor(context, R.color.color_primary))
            holder.selectedChoices.setTextColor(ContextCompat.getColor(context, R.color.grey_787878))
            holder.rightTitle.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_background_rounder_corners))
        }

        bindLeftQuantityText(choice, holder)
        holder.innerRecyclerView.layoutManager = LinearLayoutManager(context)
        val optionsAdapter = ChoiceAdapter(context, position, choice, 1, choice.options, cartProduct, choiceAction, missingChoices)
        holder.innerRecyclerView.adapter = optionsAdapter
        holder.innerRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Same quantity rules and mandatory or optional toggle as bindParentQuantityText, applied to a
     * left row's views.
     */
    fun bindLeftQuantityText(choice: Choice, holder: LeftChoiceViewHolder) {
        var quantityText: String? = ""
        if (choice.minQuantity == choice.maxQuantity) {
            quantityText = localizer.localize(context, null,
                context.getString(R.string.NEXTGEN_CHOOSE_PLACEHOLDER))
            if (quantityText != null) {
                quantityText = String.format(quantityText, choice.maxQuantity)
            }
        } else if (choice.minQuantity >= 1 && choice.maxQuantity > choice.minQuantity) {
            quantityText = localizer.localize(context, null,
                context.getString(R.string.NEXTGEN_CHOOSE_BETWEEN_PLACEHOLDER))
            if (quantityText != null) {
                quantityText = String.format(quantityText, choice.minQuantity, choice.maxQuantity)
            }
        } else if (choice.minQuantity == 0 && choice.maxQuantity >= 1) {
            quantityText = localizer.localize(context, null,
                context.getString(R.string.NEXTGEN_CHOOSE_UP_TO))
            if (quantityText != null) {
                quantityText = String.format(quantityText, choice.maxQuantity)
            }
        }
        if (!choice.isMandatory) {
            holder.rightTitle.visibility = View.GONE
            holder.optionalTitle.visibility = View.VISIBLE
        } else {
            holder.rightTitle.visibility = View.VISIBLE
            holder.optionalTitle.visibility = View.GONE
        }

        holder.selectedChoices.visibility = View.VISIBLE
        holder.selectedChoices.text = quantityText
    }

    /**
     * Only makes the header text visible. With no right choices the header keeps its inflated
     * state.
     */
    fun bindRightHeader(holder: RightHeaderViewHolder) {
        // If there are no choices in right category, return
        if (choicesAdapterUtilsCurrent.rightChoices.isEmpty())
            return

        holder.headerText.visibility = View.VISIBLE
    }

    /**
     * Same flow as bindLeftChoice, using profile 2 for the right side.
     */
    fun bindRightChoice(holder: RightChoiceViewHolder, position: Int) {
        // If there are no choices in right category, return
        if (choicesAdapterUtilsCurrent.rightChoices.isEmpty())
            return

        val choice = getChoiceAt(position, 2)
        holder.title.text = choice.name
        holder.selectedChoices.visibility = View.VISIBLE
        halfTypePresent = false
        if (missingChoices.containsKey(choice.id)) {
            halfTypePresent = cartProduct.isHalfTypePresent(choice.id, choice.halfType)
            if ((choice.isSingleChoice() && !isAnyOptionSelected(choice, 2)) || halfTypePresent) {
                holder.selectedChoices.setTextColor(ContextCompat.getColor(context, R.color.red_cc0101))
                holder.rightTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                holder.rightTitle.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dark_red_background_rounded_corners))
            } else {
                holder.rightTitle.setTextColor(ContextCompat.getColor(context, R.color.color_primary))
                holder.selectedChoices.setTextColor(ContextCompat.getColor(context, R.color.grey_787878))
                holder.rightTitle.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_background_rounder_corners))
            }
        } else {
            holder.rightTitle.setTextColor(ContextCompat.getColor(context, R.color.color_primary))
            holder.selectedChoices.setTextColor(ContextCompat.getColor(context, R.color.grey_787878))
            holder.rightTitle.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.red_background_rounder_corners))
        }

        bindRightQuantityText(choice, holder)
        holder.innerRecyclerView.layoutManager = LinearLayoutManager(context)
        val optionsAdapter = ChoiceAdapter(context, position, choice, 2, choice.options, cartProduct, choiceAction, missingChoices)
        holder.innerRecyclerView.adapter = optionsAdapter
        holder.innerRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Same quantity rules as the center and left variants, applied to a right row's views.
     */
    fun bindRightQuantityText(choice: Choice, holder: RightChoiceViewHolder) {
        var quantityText: String? = ""
        if (choice.minQuantity == choice.maxQuantity) {
            quantityText = localizer.localize(context, null,
                context.getString(R.string.NEXTGEN_CHOOSE_PLACEHOLDER))
            if (quantityText != null) {
                quantityText = String.format(quantityText, choice.maxQuantity)
            }
        } else if (choice.minQuantity >= 1 && choice.maxQuantity > choice.minQuantity) {
            quantityText = localizer.localize(context, null,
                context.getString(R.string.NEXTGEN_CHOOSE_BETWEEN_PLACEHOLDER))
            if (quantityText != null) {
                quantityText = String.format(quantityText, choice.minQuantity, choice.maxQuantity)
            }
        } else if (choice.minQuantity == 0 && choice.maxQuantity >= 1) {
            quantityText = localizer.localize(context, null,
                context.getString(R.string.NEXTGEN_CHOOSE_UP_TO))
            if (quantityText != null) {
                quantityText = String.format(quantityText, choice.maxQuantity)
            }
        }
        if (!choice.isMandatory) {
            holder.rightTitle.visibility = View.GONE
            holder.optionalTitle.visibility = View.VISIBLE
        } else {
            holder.rightTitle.visibility = View.VISIBLE
            holder.optionalTitle.visibility = View.GONE
        }
        holder.selectedChoices.visibility = View.VISIBLE
        holder.selectedChoices.text = quantityText
    }

    /**
     * Returns true as soon as the cart reports any option of the group as selected under the given
     * profile. Null options and null option ids are skipped, and an empty option list gives false.
     */
    fun isAnyOptionSelected(parentChoice: Choice, choiceProfile: Int): Boolean {
        for (i in 0 until parentChoice.options.size) {
            val option = parentChoice.options[i]
            option?.id?.let {
                if (cartProduct.isOptionSelected(choiceProfile, parentChoice.id, it))
                    return true
            }
        }
        return false
    }

    /**
     * True when the cart's missing half types for this choice include the value 1. A choice with
     * no entry in that map gives false.
     */
    fun hasMissingHalfType(choiceId: Int): Boolean {
        val halfTypes = cartProduct.missingHalfTypes.get(choiceId)
        halfTypes?.forEach { halfType ->
            if (halfType == 1)
                return true
        }
        return false
    }


    override fun getItemCount(): Int {
        // Delegated entirely, so it must agree with the positions and view types the same utils
        // object reports.
        return choicesAdapterUtilsCurrent.itemCount
    }


    /**
     * Center row holder; the views are looked up once, when the holder is created.
     */
    class ChoiceViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.choice_title)
        val selectedChoices: TextView = itemView.findViewById(R.id.selected_choices)
        val rightTitle: TextView = itemView.findViewById(R.id.choice_right_title)
        val optionalTitle: TextView = itemView.findViewById(R.id.optional_title)
        val innerRecyclerView: RecyclerView = itemView.findViewById(R.id.inner_recycler_view)
    }

    /**
     * Holds only the header text view from the left header layout.
     */
    class LeftHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val headerText: TextView = itemView.findViewById(R.id.left_choices_header)
    }

    /**
     * Same view ids as ChoiceViewHolder, since it inflates the same layout; the separate class
     * selects the left binding path.
     */
    class LeftChoiceViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.choice_title)
        val selectedChoices: TextView = itemView.findViewById(R.id.selected_choices)
        val rightTitle: TextView = itemView.findViewById(R.id.choice_right_title)
        val optionalTitle: TextView = itemView.findViewById(R.id.optional_title)
        val innerRecyclerView: RecyclerView = itemView.findViewById(R.id.inner_recycler_view)
    }

    /**
     * Holds only the header text view from the right header layout.
     */
    class RightHeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val headerText: TextView = itemView.findViewById(R.id.right_choices_header)
    }

    /**
     * Same view ids as ChoiceViewHolder; the separate class selects the right binding path.
     */
    class RightChoiceViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.choice_title)
        val selectedChoices: TextView = itemView.findViewById(R.id.selected_choices)
        val rightTitle: TextView = itemView.findViewById(R.id.choice_right_title)
        val optionalTitle: TextView = itemView.findViewById(R.id.optional_title)
        val innerRecyclerView: RecyclerView = itemView.findViewById(R.id.inner_recycler_view)
    }

    /**
     * Open so the fallback in onCreateViewHolder can return a plain holder with no looked-up
     * views.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
