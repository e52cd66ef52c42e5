package unnamed

import android.os.Bundle

/**
 * Carries the parameters of a deeplink to the home activity.
 */
class DeeplinkEvent(val bundle: Bundle)
