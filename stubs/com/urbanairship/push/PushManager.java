// Stand-in for Airship's push manager (com.urbanairship.android:urbanairship-core). Airship's own
// push delivery can't be had here: a push reaches it through deliver(), which posts the alert as a
// notification (when the user allows notifications) and tells the listeners, and open() is what
// a tap on that notification does: the notification listener is asked first, otherwise the app is
// opened and a deep-link action ("^d") goes to the deep-link listener.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import com.urbanairship.UAirship;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushManager {

    private static final String CHANNEL = "com.urbanairship.default";
    private final UAirship airship;
    private final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private volatile boolean userNotificationsEnabled;
    private volatile NotificationListener notificationListener;

    public PushManager(UAirship airship) {
        this.airship = airship;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    public void addPushListener(PushListener listener) {
        pushListeners.add(listener);
    }

    /** A push arrives: returns the posted notification, or null when none was posted. */
    public NotificationInfo deliver(PushMessage message) {
        Context context = airship.getApplicationContext();
        NotificationInfo info = null;
        if (userNotificationsEnabled && message.getAlert() != null && context != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            int id = ids.incrementAndGet();
            Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
            b.setContentText(message.getAlert()).setAutoCancel(true)
                    .setSmallIcon(airship.getAirshipConfigOptions() == null || airship.getAirshipConfigOptions().notificationIcon == 0
                            ? context.getApplicationInfo().icon : airship.getAirshipConfigOptions().notificationIcon);
            if (launch != null) {
                b.setContentIntent(PendingIntent.getActivity(context, id, launch.putExtras(message.getPushBundle()), PendingIntent.FLAG_IMMUTABLE));
            }
            nm.notify(id, b.build());
            info = new NotificationInfo(message, id);
            NotificationListener l = notificationListener;
            if (l != null) l.onNotificationPosted(info);
        }
        for (PushListener l : pushListeners) l.onPushReceived(message, info != null);
        return info;
    }

    /** The user taps a posted notification. */
    public void open(NotificationInfo info) {
        NotificationListener l = notificationListener;
        if (l != null && l.onNotificationOpened(info)) return;
        Context context = airship.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(info.getMessage().getPushBundle()));
        }
        String actions = info.getMessage().getExtra(PushMessage.EXTRA_ACTIONS);
        if (actions != null && airship.getDeepLinkListener() != null) {
            try {
                String deepLink = new JSONObject(actions).optString("^d", null);
                if (deepLink != null) airship.getDeepLinkListener().onDeepLink(deepLink);
            } catch (JSONException ignored) {
                // actions that are not JSON hold no deep link
            }
        }
    }
}
