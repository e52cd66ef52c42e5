package unnamed

/**
 * The need-for-change question of the older payment methods list: the same dialog as [CodDialog],
 * whose answers go to the hosting list as its primary (change amount given) and secondary (no
 * change needed) action.
 */
class NeedForChangeDialog : CodDialog() {

    override fun onChangeChosen() {
        (parentFragment as? NeedForChangeListener)?.onPrimaryAction()
    }

    override fun onNoChangeChosen() {
        (parentFragment as? NeedForChangeListener)?.onSecondaryAction()
    }

    companion object {
        const val TAG = "NeedForChangeDialog"

        @JvmStatic
        fun newInstance(isNeedForChangeRequired: Boolean): NeedForChangeDialog =
            withArguments(NeedForChangeDialog(), isNeedForChangeRequired)
    }
}
