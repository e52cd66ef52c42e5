package unnamed

import android.content.Intent
import android.os.Bundle

/** Reads the data of a push out of the broadcast that carries it. */
object PushIntentParser {
    /** The push's keys and values, or null when the intent carries none. */
    @JvmStatic
    fun getPushData(intent: Intent): Bundle? = intent.extras?.takeIf { !it.isEmpty }
}
