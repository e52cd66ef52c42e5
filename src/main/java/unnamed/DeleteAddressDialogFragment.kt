package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import com.global.foodpanda.android.data.models.Address
import com.jumiafood.android.R

/**
 * Asks before an address is deleted from the address book; confirming hands its id on.
 */
class DeleteAddressDialogFragment(
    private val address: Address,
    private val onConfirm: Consumer<Int>
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(address.addressLine1 ?: address.formattedAddress)
            .setMessage(StringResolver.getTranslatedString(context, R.string.NEXTGEN_DELETE_ADDRESS_DIALOG))
            .setPositiveButton(StringResolver.getTranslatedString(context, R.string.NEXTGEN_YES)) { _, _ -> onConfirm.accept(address.id) }
            .setNegativeButton(StringResolver.getTranslatedString(context, R.string.NEXTGEN_NO), null)
            .create()
    }
}
