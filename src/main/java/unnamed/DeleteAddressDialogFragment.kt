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
class DeleteAddressDialogFragment() : DialogFragment() {

    /**
     * A callback can't be kept in the arguments, so a dialog the system recreates has none and
     * dismisses itself in onCreate; the address book offers the delete again.
     */
    private var onConfirm: Consumer<Int>? = null

    constructor(address: Address, onConfirm: Consumer<Int>) : this() {
        arguments = Bundle().apply { putParcelable("address", address) }
        this.onConfirm = onConfirm
    }

    private val address: Address get() = requireArguments().getParcelable("address")!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onConfirm == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(address.addressLine1 ?: address.formattedAddress)
            .setMessage(StringResolver.getTranslatedString(context, R.string.NEXTGEN_DELETE_ADDRESS_DIALOG))
            .setPositiveButton(StringResolver.getTranslatedString(context, R.string.NEXTGEN_YES)) { _, _ -> onConfirm?.accept(address.id) }
            .setNegativeButton(StringResolver.getTranslatedString(context, R.string.NEXTGEN_NO), null)
            .create()
    }
}
