/*
 * Builds a form dialog with a name field above a street field. On OK, it copies both texts into a
 * RestaurantSuggestion and passes it to the parent fragment, but only if that fragment implements
 * RestaurantSuggestionListener; otherwise the tap does nothing. Cancel simply closes the dialog
 * without sending anything.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.global.foodpanda.android.data.models.RestaurantSuggestion
import com.jumiafood.android.R

/**
 * Asks for the name and street of a restaurant the user misses and hands them to the screen that
 * opened it (a [RestaurantSuggestionListener]).
 */
class SuggestRestaurantDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val name = EditText(context).apply { hint = StringResolver.getString(context, R.string.NEXTGEN_NAME_OF_RESTAURANT) }
        val street = EditText(context).apply { hint = StringResolver.getString(context, R.string.NEXTGEN_STREET) }
        // The views are created in code rather than inflated from a layout, so this vertical
        // LinearLayout alone decides their order.
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(street)
        }
        return AlertDialog.Builder(context)
            .setTitle(StringResolver.getString(context, R.string.NEXTGEN_SUGGEST_EMAIL_TITLE))
            .setView(form)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val suggestion = RestaurantSuggestion()
                // The texts are read when OK is tapped, so an empty field gives an empty string,
                // never null.
                suggestion.restaurantName = name.text.toString()
                suggestion.street = street.text.toString()
                (parentFragment as? RestaurantSuggestionListener)?.onRestaurantSuggested(suggestion)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val TAG = "SuggestRestaurantDialog"

        /**
         * Only stores the arguments; onCreateDialog never reads them.
         */
        @JvmStatic
        fun newInstance(args: Bundle): SuggestRestaurantDialog = SuggestRestaurantDialog().apply { arguments = args }
    }
}
