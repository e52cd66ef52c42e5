package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the food vendors of the list in the app that serves them, through its app link.
 */
object AppLinkHelper {

    private const val APP_LINK = "com.example.app://"

    @JvmStatic
    fun createAppIntent(): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(APP_LINK))

    /** True when an installed app answers the link. */
    @JvmStatic
    fun canOpen(context: Context, intent: Intent): Boolean = canHandleIntent(context.packageManager, intent)
}
