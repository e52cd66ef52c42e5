package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jumiafood.android.R

/**
 * Asks before a product from another vendor goes into a basket that holds [currentVendorName]'s
 * products: confirming clears the basket (the listener does that), cancelling keeps it.
 */
class ChangeBasketVendorDialog @JvmOverloads constructor(
    private val listener: Listener? = null,
    private val currentVendorName: String? = null,
    private val newVendorName: String? = null
) : DialogFragment() {

    fun interface Listener {
        fun onConfirmed(isConfirmed: Boolean)
    }

    private fun resolve(@StringRes id: Int): String = StringResolver.getString(requireContext(), id)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recreated by the system without its listener, the dialog has nothing to confirm.
        if (listener == null) dismissAllowingStateLoss()
        val message = resolve(R.string.NEXTGEN_CLEAR_BASKET_SUBTITLE) + "\n\n" + currentVendorName.orEmpty() + " → " + newVendorName.orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(resolve(R.string.NEXTGEN_CLEAR_BASKET_TITLE))
            .setMessage(message)
            .setPositiveButton(resolve(R.string.NEXTGEN_CONFIRM)) { _, _ -> listener?.onConfirmed(true) }
            .setNegativeButton(resolve(R.string.NEXTGEN_CANCEL), null)
            .create()
    }
}
