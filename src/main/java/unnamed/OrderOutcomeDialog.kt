package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jumiafood.android.R

/**
 * The answer to "has your order arrived?": when it has not, the customer is told the team was
 * notified and will get in touch; otherwise the order counts as delivered.
 */
class OrderOutcomeDialog(val wasOrderCancelled: Boolean) : DialogFragment() {

    constructor() : this(false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val resolver = StringResolver.getInstance()
        val title = if (wasOrderCancelled) R.string.NEXTGEN_OUR_TEAM_NOTIFIED_TITLE else R.string.NEXTGEN_ORDER_DELIVERED
        val message = if (wasOrderCancelled) R.string.NEXTGEN_WE_WILL_CONTACT_YOU else R.string.NEXTGEN_ENJOY_YOUR_MEAL
        return AlertDialog.Builder(context)
            .setTitle(resolver.resolve(context, null, context.getString(title)))
            .setMessage(resolver.resolve(context, null, context.getString(message)))
            .setPositiveButton(resolver.resolve(context, null, context.getString(R.string.NEXTGEN_OK))) { _, _ -> dismiss() }
            .create()
    }
}
