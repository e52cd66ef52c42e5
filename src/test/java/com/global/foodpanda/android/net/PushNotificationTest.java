package com.global.foodpanda.android.net;

import static com.global.foodpanda.android.AppTestSupport.startInCountry;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.urbanairship.UAirship;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages (Firebase Messaging and Airship): the notification shown and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Bundle push(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) b.putString(keysAndValues[i], keysAndValues[i + 1]);
        return b;
    }

    @Test
    public void orderPushOpensTheOrderTracking() throws Exception {
        startInCountry("ng");
        CustomFirebaseService service = Robolectric.setupService(CustomFirebaseService.class);
        service.onMessageReceived(new RemoteMessage(push("message", "Your order is on its way", "s", "k", "oc", "ng-1001")));

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Your order is on its way", shadowOf(notification).getContentText().toString());

        // the user taps it: the app starts with the push's values and follows them to the order
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(SplashActivity.class, open).setup();
        Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup();
        Intent tracking = nextStarted(OrderStatusActivity.class);
        assertEquals("ng-1001", tracking.getStringExtra("oc"));
        assertTrue(UAirship.shared().getChannel().getAttributes().containsKey("last_PN_Open_Date"));
    }

    @Test
    public void chatAndInstallationPushesAndAirshipDeepLinks() throws Exception {
        Intent home = startInCountry("ng");
        CustomFirebaseService service = Robolectric.setupService(CustomFirebaseService.class);

        // an installation push refreshes the token and shows nothing
        service.onMessageReceived(new RemoteMessage(push("type", "install-uninstall")));
        assertEquals(0, shown().size());

        // a live-chat message shows under the chat's summary and opens the chat
        service.onMessageReceived(new RemoteMessage(push("et", "LIVE_CHAT_MOBILE_NOTIFICATION", "message", "Hello from support")));
        assertEquals(2, shown().size());
        Intent chat = shadowOf(shown().get(1).contentIntent).getSavedIntent();
        assertEquals(SprinklrActivity.class.getName(), chat.getComponent().getClassName());

        // an Airship push opened while home shows: the home screen follows its deep link
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        NotificationInfo info = UAirship.shared().getPushManager().deliver(new PushMessage(push(
                PushMessage.EXTRA_ALERT, "Rate your order", "deeplink", "{\"s\":\"k\",\"oc\":\"ng-1002\"}")));
        assertEquals(3, shown().size());
        UAirship.shared().getPushManager().open(info);
        assertEquals("ng-1002", nextStarted(OrderStatusActivity.class).getStringExtra("oc"));
    }
}
