// Stand-in for Airship's notification action button details (com.urbanairship.android:urbanairship-core).
package com.urbanairship.push;

public final class NotificationActionButtonInfo {

    private final String buttonId;
    private final boolean foreground;

    public NotificationActionButtonInfo(String buttonId, boolean foreground) {
        this.buttonId = buttonId;
        this.foreground = foreground;
    }

    public String getButtonId() {
        return buttonId;
    }

    public boolean isForeground() {
        return foreground;
    }
}
