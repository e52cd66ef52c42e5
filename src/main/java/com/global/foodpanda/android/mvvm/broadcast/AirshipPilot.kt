/*
 * Starts the Airship SDK and routes its push, deep link and in-app message callbacks into the app.
 * The SDK reads createAirshipConfig for its options, then calls onAirshipReady, which turns user
 * notifications on and registers the handlers kept in the companion object. A deep link is saved
 * to DeeplinkStore when a push carrying it arrives or when the SDK passes it to the deep link
 * listener. It is posted on EventBus as a DeeplinkEvent when the SDK passes it over or a
 * notification carrying it is opened, but only if UtilityFunctions parses it into a bundle.
 * Received pushes also record their Airship extras as Firebase crash keys, and the other
 * notification and in-app callbacks only log.
 */
package com.global.foodpanda.android.mvvm.broadcast

import android.content.Context
import android.util.Log
import com.jumiafood.android.R
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import com.urbanairship.iam.InAppMessage
import com.urbanairship.iam.ResolutionInfo
import com.urbanairship.push.PushMessage
import unnamed.FirebaseEventTracker
import unnamed.DeeplinkEvent
import unnamed.UtilityFunctions
import unnamed.DeeplinkStore
import unnamed.EventBus
import com.urbanairship.iam.InAppMessageListener
import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import unnamed.PushKeys

class AirshipPilot : Autopilot() {

    override fun onAirshipReady(airship: UAirship) {
        // Lets Airship show posted pushes to the user in the notification tray.
        airship.pushManager.userNotificationsEnabled = true
        // Deep links the SDK opens go to handleDeepLink, whose true result tells Airship the link
        // has been dealt with.
        airship.setDeepLinkListener { deepLink ->
            handleDeepLink(deepLink)
        }
        val notificationListener =
            NotificationListener()
        airship.pushManager.setNotificationListener(notificationListener)
        // Runs for every received push, whether or not a notification was posted, and
        // handlePushMessage ignores that flag.
        airship.pushManager.addPushListener { message, notificationPosted ->
            handlePushMessage(message, notificationPosted)
        }
        // Registers the single shared in-app listener, which only logs display and finish events.
        InAppAutomation.shared().inAppMessageManager.addListener(inAppMessageListener)
    }

    /**
     * Autopilot reads these options before takeoff: setInProduction(true) makes the SDK use the
     * production key and secret pair, and setSite("EU") points it at Airship's EU cloud.
     */
    override fun createAirshipConfig(context: Context): AirshipConfigOptions =
        AirshipConfigOptions.Builder()
            .setDevelopmentAppKey("YOUR_DEVELOPMENT_APP_KEY")
            .setDevelopmentAppSecret("YOUR_DEVELOPMENT_APP_SECRET")
            .setProductionAppKey("YOUR_PRODUCTION_APP_KEY")
            .setProductionAppSecret("YOUR_PRODUCTION_APP_SECRET")
            .setInProduction(true)
            .setNotificationIcon(R.drawable.ic_stat_ic_acc_notification)
            .setNotificationAccentColor(R.drawable.ic_stat_ic_acc_notification)
            .setSite("EU")
            .setUrlAllowList(arrayOf("*"))
            .build()

    /**
     * The listener class, handlers and in-app listener live in the companion, so one copy serves
     * every AirshipPilot instance.
     */
    companion object {

        // Only onNotificationOpened acts on the message, and every other callback just logs.
        class NotificationListener : com.urbanairship.push.NotificationListener {

            override fun onNotificationPosted(notificationInfo: NotificationInfo) {
                Log.d("NotificationPosted", "notification listener")
                // When a notification is posted to the tray, you will receive this callback
            }

            override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
                // This is called when a notification was opened.

                val notification = notificationInfo.message
                if (notification != null) {
                    // This extra goes to the same parser as handleDeepLink but is not saved to
                    // DeeplinkStore here, and a null or empty value skips everything.
                    val deepLink = notification.getExtra(PushKeys.DEEPLINK)
                    if (!deepLink.isNullOrEmpty()) {
                        // A null result from the parser means no event is posted.
                        UtilityFunctions.getPilotDeeplinkDataFromJsonString(deepLink)?.let { bundle ->
                            EventBus.post(DeeplinkEvent(bundle))
                        }
                    }
                }
                // Returning false leaves the default open behaviour to the SDK.
                return false
            }

            override fun onNotificationForegroundAction(
                notificationInfo: NotificationInfo,
                actionButtonInfo: NotificationActionButtonInfo
            ): Boolean {
                Log.d("NotificationFor", "notification listener")
                // When a notification action is selected while the app is in the foreground
                return false
            }

            override fun onNotificationBackgroundAction(
                notificationInfo: NotificationInfo,
                actionButtonInfo: NotificationActionButtonInfo
            ) {
                // When a notification action is selected while the app is in the background
                Log.d("NotificationBack", "notification listener")
            }

            override fun onNotificationDismissed(notificationInfo: NotificationInfo) {
                // When a notification is cleared from the notification tray
                Log.d("NotificationDismi", "notification listener")
            }
        }

        /**
         * OnDeeplinkListener.
         */
        private fun handleDeepLink(deepLink: String): Boolean {
            Log.d("UADeepLink", "onDeepLink: reached $deepLink")
            // Saved before parsing, so the raw link is kept even when it cannot be turned into a
            // bundle.
            DeeplinkStore.save(deepLink)
            UtilityFunctions.getPilotDeeplinkDataFromJsonString(deepLink)?.let { bundle ->
                EventBus.post(DeeplinkEvent(bundle))
            }

            // Reports the link as handled whether or not it was parsed.
            return true
        }

        /**
         * OnPushReceivedListener.
         */
        private fun handlePushMessage(message: PushMessage, notificationPosted: Boolean) {
            // Each extra is null when the push lacks that key.
            val deepLink = message.getExtra(PushKeys.DEEPLINK)
            val push_text = message.getExtra("com.urbanairship.push.ALERT")
            val push_action = message.getExtra("com.urbanairship.actions")
            val canonicalPushId = message.getExtra("com.urbanairship.push.CANONICAL_PUSH_ID")
            val pushId = message.getExtra("com.urbanairship.push.PUSH_ID")

            // Every push overwrites these crash keys, so a crash report carries the details of the
            // latest push received.
            FirebaseEventTracker.getInstance().setCrashKey("AIRSHIP_PILOT_DEEPLINK", deepLink)
            FirebaseEventTracker.getInstance().setCrashKey("AIRSHIP_PILOT_ACTION", push_action)
            FirebaseEventTracker.getInstance().setCrashKey("AIRSHIP_PILOT_TEXT", push_text)
            FirebaseEventTracker.getInstance().setCrashKey("AIRSHIP_PILOT_CANONICAL_ID", canonicalPushId)
            FirebaseEventTracker.getInstance().setCrashKey("AIRSHIP_PILOT_PN_ID", pushId)

            // Only the raw link is stored here; the DeeplinkEvent is posted from the open or deep
            // link callbacks.
            if (deepLink != null) {
                DeeplinkStore.save(deepLink)
            }
        }

        /**
         * In-App message listener.
         */
        private val inAppMessageListener: InAppMessageListener = object : InAppMessageListener {
            override fun onMessageDisplayed(scheduleId: String, message: InAppMessage) {
                Log.d("UAInAppDisplayed", "InApp Displayed with scheduleId: $scheduleId, Message: ${message.code}")

            }

            override fun onMessageFinished(
                scheduleId: String,
                message: InAppMessage,
                resolutionInfo: ResolutionInfo
            ) {
                Log.d("UAInAppFinished", "scheduleId: $scheduleId, Message: ${message.code}, ResolutionInfo: $resolutionInfo")
            }
        }
    }
}
