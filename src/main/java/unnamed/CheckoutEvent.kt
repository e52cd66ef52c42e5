package unnamed

import android.os.Bundle

/**
 * Asks the payments screen to open the JumiaPay page described by [bundle].
 */
class CheckoutEvent(val bundle: Bundle)
