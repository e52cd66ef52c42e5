// Stand-in for Airship's posted-notification details (com.urbanairship.android:urbanairship-core).
package com.urbanairship.push;

/**
 * Unlike Airship's class, this one has no getNotificationTag.
 */
public final class NotificationInfo {

    private final PushMessage message;
    private final int notificationId;

    public NotificationInfo(PushMessage message, int notificationId) {
        this.message = message;
        this.notificationId = notificationId;
    }

    public PushMessage getMessage() {
        return message;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
