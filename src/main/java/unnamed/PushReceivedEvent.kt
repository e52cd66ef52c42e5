package unnamed

import android.os.Bundle

/**
 * Carries the data of a received push notification.
 */
class PushReceivedEvent(val extras: Bundle)
