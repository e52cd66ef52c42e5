package unnamed

import android.content.Intent
import android.content.pm.PackageManager

/**
 * Intent checks for starting other screens and apps.
 */
object IntentUtils {

    /** True when some activity on the device answers the intent. */
    @JvmStatic
    fun canResolveIntent(packageManager: PackageManager, intent: Intent): Boolean =
        intent.resolveActivity(packageManager) != null
}
