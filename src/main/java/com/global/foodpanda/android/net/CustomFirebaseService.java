/*
 * Receives Firebase Cloud Messaging callbacks and sorts each incoming message into one of three
 * paths. Live-chat messages have their extras posted on the EventBus as a ChatEvent and shown as a
 * grouped notification. Install/uninstall messages trigger an installation-token fetch. All other
 * messages, and every new registration token, go to PushMessageHandler with the application
 * context.
 */
package com.global.foodpanda.android.net;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.global.foodpanda.android.mvvm.presentation.modules.sprinklr.SprinklrActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jumiafood.android.R;

import unnamed.ChatEvent;
import unnamed.EventBus;
import unnamed.InstallationViewModel;
import unnamed.NetworkUtils;
import unnamed.PushMessageHandler;
import unnamed.SprinklrChat;

public class CustomFirebaseService extends FirebaseMessagingService {

    /**
     * Shared by the summary and each chat message notification, so the system stacks them as one
     * group.
     */
    public final String groupKey = "GROUP_1";
    /**
     * Fixed id for the group summary, so each new chat message replaces the previous summary
     * instead of adding another.
     */
    public final int notificationId = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The live-chat check runs first, so a chat message never reaches the install check or the
        // generic handler.
        if (SprinklrChat.Companion.isLiveChatNotification(remoteMessage)) {
            Bundle data = remoteMessage.toIntent().getExtras();
            // A chat message without extras is dropped: no event is posted and no notification is
            // shown.
            if (data != null) {
                EventBus.post(new ChatEvent(data));
                showChatNotification(data);
            }
        } else {
            InstallationViewModel.Companion companionInstallation = InstallationViewModel.Companion;
            if (companionInstallation.isInstallUninstall(remoteMessage.getData())) {
                companionInstallation.fetchInstallationToken();
            } else {
                handleNonChatMessage(remoteMessage);
            }
        }
    }

    public final void showChatNotification(Bundle data) {
        String message = data.getString("message");

        // The channel must exist before notifying on Android O and later. Recreating an existing
        // channel has no effect, so calling this for every message is harmless.
        createChatNotificationChannel();

        Intent intent = new Intent(this, SprinklrActivity.class);
        // Tapping the notification clears the app's current task and starts the chat activity as
        // the root of a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With a fixed request code and an identical intent, the same PendingIntent is reused for
        // every message. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0 /* Request code */, intent, PendingIntent.FLAG_IMMUTABLE
        );

        // The channel id passed to both builders must match the id created in
        // createChatNotificationChannel, or the notifications are not shown on Android O and
        // later.
        NotificationCompat.Builder notificationBuilderForSummary = new NotificationCompat.Builder(this, "Sprinklr")
                .setSmallIcon(R.drawable.ic_stat_ic_acc_notification)
                .setContentTitle("Example Eats Chat")
                .setContentText("Example Eats Chat")
                // Set this notification to be the group summary for a group of notifications.
                .setGroupSummary(true)
                // Specify which group this notification belongs to.
                .setGroup(groupKey)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationCompat.Builder notificationBuilderForChatMessage = new NotificationCompat.Builder(this, "Sprinklr")
                .setSmallIcon(R.drawable.ic_stat_ic_acc_notification)
                .setGroup(groupKey)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The summary is posted before the message, under the fixed id, so it replaces any earlier
        // summary in the group.
        notificationManager.notify(notificationId, notificationBuilderForSummary.build());
        // The message uses the id from generateId; if that differs from notificationId, it appears
        // as its own entry under the summary.
        notificationManager.notify(
                NetworkUtils.Companion.generateId(),
                notificationBuilderForChatMessage.build()
        );
    }

    public final void createChatNotificationChannel() {
        // Notification channels exist only from Android O, so older versions skip creation and
        // rely on the builder's priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Sprinklr";
            String channelDescription = "Channel to operate the live chat notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelName, channelName, importance);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onNewToken(String token) {
        // Runs whenever Firebase issues a new registration token; the token is handed on
        // unchanged.
        PushMessageHandler.registerToken(getApplicationContext(), token);
    }

    public final void handleNonChatMessage(RemoteMessage remoteMessage) {
        PushMessageHandler.handleMessage(getApplicationContext(), remoteMessage);
    }
}
