/*
 * Checks how push messages become notifications and which screens those notifications open.
 * Firebase messages are handed straight to the app's messaging service, and Airship messages go
 * through the Airship push manager. A tapped notification's saved intent starts the splash, which
 * leads to home and then, after the delayed deep link, to order tracking. A third case shows that
 * an installation message posts nothing and replaces the device id, while a chat message posts two
 * notifications.
 */
package com.global.foodpanda.android.net;

import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.global.foodpanda.android.activities.OrderStatusActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.sprinklr.SprinklrActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.AirshipProvider;
import com.urbanairship.UAirship;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unnamed.AppPreferences;
import java.util.concurrent.TimeUnit;

/** Push messages: the notification shown and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * The application context, used to reach the NotificationManager whose shadow lists posted
     * notifications.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Builds a data bundle from alternating keys and values, so push("a", "1", "b", "2") gives
     * {a=1, b=2}. An odd count fails with ArrayIndexOutOfBoundsException on the last key.
     */
    private static Bundle push(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) b.putString(keysAndValues[i], keysAndValues[i + 1]);
        return b;
    }

    @Test
    public void orderPushOpensTheOrderTracking() throws Exception {
        chooseCountryAndLanguage("NG", "en_NG");
        // setupService creates the service and runs its onCreate before any message is delivered.
        CustomFirebaseService service = Robolectric.setupService(CustomFirebaseService.class);
        // "message" becomes the notification text, and "oc" is the order code expected later on
        // the tracking screen.
        service.onMessageReceived(new RemoteMessage(push("message", "Your order is on its way", "s", "k", "oc", "ng-1001")));

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Your order is on its way", shadowOf(notification).getContentText().toString());

        // the user taps it: the app starts with the push's values and follows them to the order
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Starting the splash with the notification's intent hands it the push's values.
        Robolectric.buildActivity(SplashActivity.class, open).setup();
        // Home is built from the intent that the splash started.
        Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the deep link is followed half a second later
        // Takes the next started order-status intent, which must carry the push's order code.
        Intent tracking = nextStarted(OrderStatusActivity.class);
        assertEquals("ng-1001", tracking.getStringExtra("oc"));
    }

    @Test
    public void airshipPushOpenedWhileHomeShowsFollowsItsDeepLink() throws Exception {
        // the system creates Airship's provider when the app's process starts; it takes off with the manifest's autopilot
        Robolectric.setupContentProvider(AirshipProvider.class, "com.jumiafood.android.airship");
        // Home must be showing before the push arrives, as the test name says.
        startToHome("NG", "en_NG");

        // deliver posts the notification and returns the NotificationInfo that open needs below;
        // the deep link is a JSON string holding the order code.
        NotificationInfo info = UAirship.shared().getPushManager().deliver(new PushMessage(push(
                PushMessage.EXTRA_ALERT, "Rate your order", "deeplink", "{\"s\":\"k\",\"oc\":\"ng-1002\"}")));
        assertEquals("Rate your order", shadowOf(shown().get(0)).getContentText().toString());

        // Opening the notification starts the splash first, and the order screen follows after the
        // same half-second idle.
        UAirship.shared().getPushManager().open(info);
        nextStarted(SplashActivity.class);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("ng-1002", nextStarted(OrderStatusActivity.class).getStringExtra("oc"));
    }

    @Test
    public void chatPushOpensTheChatAndInstallationPushOnlyRefreshesTheId() throws Exception {
        chooseCountryAndLanguage("NG", "en_NG");
        CustomFirebaseService service = Robolectric.setupService(CustomFirebaseService.class);
        // A known old id lets the wait below detect that the installation message replaced it.
        AppPreferences.INSTANCE.setDeviceId("old");
        service.onMessageReceived(new RemoteMessage(push("type", "install-uninstall")));
        waitUntil("the installation id", () -> !"old".equals(AppPreferences.INSTANCE.getDeviceId()));
        // The installation message posts no notification at all.
        assertEquals(0, shown().size());

        // a live-chat message: the chat's summary and the message, both opening the chat
        service.onMessageReceived(new RemoteMessage(push("et", "LIVE_CHAT_MOBILE_NOTIFICATION", "message", "Hello from support")));
        // Index 1 is the message itself; the summary was posted first.
        assertEquals(2, shown().size());
        assertEquals("Hello from support", shadowOf(shown().get(1)).getContentText().toString());
        Intent chat = shadowOf(shown().get(1).contentIntent).getSavedIntent();
        assertEquals(SprinklrActivity.class.getName(), chat.getComponent().getClassName());
    }
}
