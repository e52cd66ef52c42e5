package unnamed

import android.content.Intent

/**
 * The URL an intent was opened with (for example the payment provider sending the customer back
 * into the app), or "" when it carries none.
 */
object IntentUrlParser {

    fun getUrl(intent: Intent?): String = intent?.dataString ?: ""
}
