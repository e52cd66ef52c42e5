package unnamed

/**
 * Asks the home activity to show or hide the confirm-address toast.
 */
class RxConfirmAddressToastEvent(val show: Boolean)
