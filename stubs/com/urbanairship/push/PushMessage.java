// Stand-in for Airship's push message (com.urbanairship.android:urbanairship-core): the keys and
// values a push carries.
package com.urbanairship.push;

import android.os.Bundle;

/**
 * Reads only the alert and raw extras; Airship's class also has getTitle.
 */
public final class PushMessage {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_ACTIONS = "com.urbanairship.actions";

    private final Bundle extras;

    public PushMessage(Bundle extras) {
        this.extras = new Bundle(extras);
    }

    public String getExtra(String key) {
        return extras.getString(key);
    }

    public String getAlert() {
        return extras.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return new Bundle(extras);
    }
}
