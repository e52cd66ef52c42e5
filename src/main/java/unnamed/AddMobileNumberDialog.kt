package unnamed

/**
 * The new-number question of the older payment options screen: the same dialog as
 * [NewNumberDialog], which closes itself and asks the hosting screen to confirm the payment.
 */
class AddMobileNumberDialog : NewNumberDialog() {

    override fun onNumberEntered() {
        dismissAllowingStateLoss()
        (parentFragment as? OnPaymentOptionClickListener)?.onConfirm()
    }

    companion object {
        const val TAG = "AddMobileNumberDialog"

        @JvmStatic
        fun newInstance(): AddMobileNumberDialog = AddMobileNumberDialog()
    }
}
