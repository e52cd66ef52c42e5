/*
 * Bottom sheet asking the user to confirm clearing either the basket or the search history. The
 * secondary constructor stores the type in the arguments and the action in a field. onCreate
 * applies the sheet style, and onViewCreated fills the texts for that type and wires both buttons.
 * Clear runs the action and then dismisses, while keep only dismisses.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jumiafood.android.R

class ClearConfirmDialog() : BottomSheetDialogFragment() {

    /**
     * A callback can't be kept in the arguments, so a dialog the system recreates has none and
     * dismisses itself in onCreate; the clear is offered again from its screen.
     */
    private var onClearClicked: (() -> Unit)? = null

    /**
     * The type goes into the arguments so it survives recreation, but the callback lives only in
     * the field.
     */
    constructor(itemsType: Int, onClearClicked: () -> Unit) : this() {
        arguments = Bundle().apply { putInt("items_type", itemsType) }
        this.onClearClicked = onClearClicked
    }

    /**
     * requireArguments throws when no bundle was set; a bundle lacking the key gives 0, which
     * selects the search-history texts.
     */
    val itemsType: Int get() = requireArguments().getInt("items_type")

    companion object {
        private fun handleKeepClick(it: ClearConfirmDialog, view: View) {
            it.dismissDialog()
        }

        private fun handleClearClick(it: ClearConfirmDialog, view: View) {
            // The action runs before dismissal; with no action set, the click only closes the
            // sheet.
            it.onClearClicked?.invoke()
            it.dismissDialog()
        }
    }

    /**
     * requireContext throws unless the fragment is attached, so this works only while the fragment
     * is attached.
     */
    private fun resolveString(@StringRes stringRes: Int) = StringResolver.getInstance()
        .resolve(requireContext(), null, requireContext().getString(stringRes))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        if (onClearClicked == null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clearTitle = view.findViewById<FoodPandaTextView>(R.id.clearTitle)
        val clearSubTitle = view.findViewById<FoodPandaTextView>(R.id.clearSubTitle)
        val clearButton = view.findViewById<Button>(R.id.clearButton)
        val keepChanges = view.findViewById<TextView>(R.id.keepChangesTitle)
        // Any other value matches no branch and leaves the layout's default texts; each type
        // reuses its title as the button label.
        when (itemsType) {
            // Shopping basket
            1 -> {
                clearTitle.text = resolveString(R.string.NEXTGEN_CLEAR_BASKET_TITLE)
                clearSubTitle.text = resolveString(R.string.NEXTGEN_CLEAR_BASKET_SUBTITLE)
                clearButton.text = resolveString(R.string.NEXTGEN_CLEAR_BASKET_TITLE)
            }
            // Search history
            0 -> {
                clearTitle.text = resolveString(R.string.NEXTGEN_CLEAR_SEARCH_HISTORY_TITLE)
                clearSubTitle.text = resolveString(R.string.NEXTGEN_CLEAR_SEARCH_HISTORY_SUBTITLE)
                clearButton.text = resolveString(R.string.NEXTGEN_CLEAR_SEARCH_HISTORY_TITLE)
            }
        }
        clearButton.setOnClickListener { handleClearClick(this, it) }
        keepChanges.setOnClickListener { handleKeepClick(this, it) }
    }

    fun clearViewCache() = viewCache.clear()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.clear_dialog_layout, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun dismissDialog() = dismiss()
}
