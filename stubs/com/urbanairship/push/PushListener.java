// Stand-in for Airship's push listener (com.urbanairship.android:urbanairship-core).
package com.urbanairship.push;

public interface PushListener {
    void onPushReceived(PushMessage message, boolean notificationPosted);
}
