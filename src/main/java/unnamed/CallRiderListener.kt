package unnamed

/**
 * Asked to show the call-rider dialog.
 */
interface CallRiderListener {
    fun showCallRiderDialog()
}
