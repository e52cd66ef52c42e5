package unnamed

import android.os.Bundle

/**
 * Reports which checkout step the customer reached.
 */
object CheckoutStepTracker {

    @JvmStatic
    fun trackStep(step: Int) {
        val bundle = Bundle()
        bundle.putInt("step", step)
        FirebaseEventTracker.getInstance().logEventWithBundle(AnalyticsConstants.checkoutStepScreen, bundle)
    }
}
