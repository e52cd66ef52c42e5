package unnamed

import android.os.Bundle

/**
 * Carries the data of a chat push message.
 */
class ChatEvent(val data: Bundle)
