package unnamed

import android.os.Bundle

/**
 * Asks the home activity to open the payment page described by [bundle] ("url", "type").
 */
class OpenPaymentUrlEvent(val bundle: Bundle)
