package unnamed

import android.webkit.URLUtil
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Lets the optional update prompt show once per app session, and only when Remote Config's
 * app_update offers an update that is not mandatory.
 */
object DialogGate {
    private var updatePromptShown = false

    fun markUpdatePromptShown() {
        updatePromptShown = true
    }

    fun shouldShowOptionalUpdate(): Boolean {
        if (updatePromptShown) return false
        val info = AppUpdateParser.parseAppUpdateInfo(FirebaseRemoteConfig.getInstance().getString("app_update"))
            ?: return false
        return info.mandatory != true && URLUtil.isValidUrl(info.url)
    }
}
