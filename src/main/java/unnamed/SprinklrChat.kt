package unnamed

import android.os.Build
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.net.URLEncoder

/**
 * Configuration and URL building for the Sprinklr live chat.
 *
 * TO ADD NEW DEFAULT PARAMS:
 *   Edit [buildChatUrl] and add the new param using the pattern:
 *     key = "key"; value = "value"
 *     if(!sprinklrUrl.contains(key)) sprinklrUrl += "&$key=$value"
 */
class SprinklrChat {
    companion object {

        //region Hosts
        private val SPRINKLR_HOSTS = arrayOf(
            "prod-live-chat.sprinklr.com",
            "live-chat-static.sprinklr.com"
        )

        fun getSprinklrHosts(): Array<String> = SPRINKLR_HOSTS
        //endregion

        //region Notification
        private const val NOTIFICATION_ID = 839
        fun getNotificationId(): Int = NOTIFICATION_ID

        /**
         * Uses a safe call on `extras` to prevent NullPointerException if the extras bundle is null.
         */
        fun isLiveChatNotification(remoteMessage: RemoteMessage): Boolean {
            val extras = remoteMessage.toIntent().extras
            // A null extras bundle gives a null string, and null.equals(...) is false, so such
            // messages never count as live chat.
            val isRemoteNotificationSprinklr = extras?.getString("et")
                .equals("LIVE_CHAT_MOBILE_NOTIFICATION")

            // A matching message counts only while live chat is enabled in the app.
            return isRemoteNotificationSprinklr && ApiConfigurationViewModel.canUseSprinklrChat()
        }
        //endregion

        //region Config
        fun isConfigValid(): Boolean {
            val config = ApiConfigurationViewModel.getApiConfiguration()
            val sprinklrUrl = config.spriklrAppUrl
            val appId = config.spriklrAppId

            if (sprinklrUrl.isNullOrEmpty()) return false
            // appId can be blank when already present in the url (appId=...)
            if (appId.isNullOrEmpty() && !sprinklrUrl.contains("appId=")) return false
            return true
        }
        //endregion

        //region Chat URL
        fun buildChatUrl(): String {
            val config = ApiConfigurationViewModel.getApiConfiguration()
            var sprinklrUrl = config.spriklrAppUrl
            val appId = config.spriklrAppId
            var key = ""
            var value = ""

            if (sprinklrUrl.last() != '?') {
                sprinklrUrl += "&"
            }

            if (!sprinklrUrl.contains("appId=")) {
                sprinklrUrl += "appId=${appId}"
            }
            key = "device"; value = "MOBILE"
            // Presence is a plain substring test anywhere in the url. A key already set by the
            // configured url keeps its configured value and is not added twice. Every default
            // below follows this rule.
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Two-letter language code of the current language
            key = "locale"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=${getLanguageCode()}"
            }

            // Show the close button
            key = "enableClose"; value = "true"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Landing screen — show last conversation on open
            key = "landingScreen"; value = "LAST_CONVERSATION"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Zoom — disabled
            key = "zoom"; value = "false"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Scope — limit view to conversation
            key = "scope"; value = "CONVERSATION"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Variant — PAGE
            key = "variant"; value = "PAGE"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // autoTrigger=0
            key = "autoTrigger"; value = "0"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Allow attachments
            key = "disableAttachment"; value = "false"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Disable analytics
            key = "disableAnalytics"; value = "true"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Keep header
            key = "disableHeader"; value = "false"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Skip default messages
            key = "skipDefaultMessages"; value = "true"
            if (!sprinklrUrl.contains(key)) {
                sprinklrUrl += "&$key=$value"
            }

            // Pass the current country's title as context
            key = "context__c_63cf8acbd3371b4a4c30ba37"
            if (!sprinklrUrl.contains(key)) {
                // With no current country, the template writes the text "null" as the value.
                sprinklrUrl += "&$key=${URLEncoder.encode("${CountriesViewModel.currentCountry?.title}", "UTF-8")}"
            }

            // User fields skip the presence check and are added only when userDataState is true
            // and stored user data exists. A missing field appears in the url as the text "null".
            if (UserViewModel.getUserDataState()) {
                AppPreferences.userData?.let { user ->
                    sprinklrUrl += "&user_id=${URLEncoder.encode("${user.casId}", "UTF-8")}"
                    sprinklrUrl += "&user_firstName=${URLEncoder.encode("${user.userData?.get("first_name")}", "UTF-8")}"
                    sprinklrUrl += "&user_lastName=${URLEncoder.encode("${user.userData?.get("last_name")}", "UTF-8")}"
                    sprinklrUrl += "&user_email=${URLEncoder.encode("${user.userData?.get("email")}", "UTF-8")}"
                    sprinklrUrl += "&user_phoneNo=${URLEncoder.encode("${user.phoneNumber}", "UTF-8")}"
                    // The hash parameter is added only for a non-empty sprinklrHash.
                    user.sprinklrHash.takeIf { !it.isNullOrEmpty() }?.let { hash ->
                        sprinklrUrl += "&user_hash=${user.sprinklrHash}"
                    }
                }
            }
            return sprinklrUrl
        }
        //endregion

        //region Identifiers
        // Stores the Firebase installation id and the messaging token once each is available.
        fun fetchIdentifiers() {
            // Both requests run independently, and either result may arrive first or not at all.
            FirebaseInstallations.getInstance().id
                .addOnCompleteListener { task -> onInstallationIdResult(task) }
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task -> onMessagingTokenResult(task) }
        }
        private fun onMessagingTokenResult(task: Task<String>) {
            // The token is stored only when the task succeeded; otherwise the previously stored
            // token is kept.
            if (task.isSuccessful) {
                AppPreferences.setToken(task.result)
            }
        }
        private fun onInstallationIdResult(task: Task<String>) {
            // The device id is stored only when the task succeeded; otherwise the previously
            // stored id is kept.
            if (task.isSuccessful) {
                AppPreferences.deviceId = task.result
            }
        }
        //endregion

        //region Utils
        fun getDeviceName(): String = "${Build.MANUFACTURER} - ${Build.MODEL}"
        /** Returns the first two characters of the current language code, or an empty string. */
        fun getLanguageCode(): String {
            val lanCode = CountriesViewModel.currentLanguage?.lanCode.orEmpty()
            // For "en-US" this gives "en". A code shorter than two characters gives "", which
            // becomes an empty locale in the url.
            return if (lanCode.length >= 2) lanCode.substring(0, 2) else ""
        }
        fun getStoredDeviceId(): String = AppPreferences.deviceId
        fun getStoredPushToken(): String = AppPreferences.getToken()
        //endregion
    }
}
