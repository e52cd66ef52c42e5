// Stand-in for Airship's in-app automation (com.urbanairship.android:urbanairship-automation),
// which the registry does not serve: the one shared instance, its paused state, which holds
// in-app messages back while it is paused, and the message manager the app listens to.
package com.urbanairship.automation;

import com.urbanairship.iam.InAppMessageManager;

public class InAppAutomation {

    private static final InAppAutomation instance = new InAppAutomation();

    private final InAppMessageManager inAppMessageManager = new InAppMessageManager(this);
    private boolean paused;

    public static InAppAutomation shared() {
        return instance;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public InAppMessageManager getInAppMessageManager() {
        return inAppMessageManager;
    }
}
