// Stand-in for Airship's in-app automation (com.urbanairship.android:urbanairship-automation),
// which the registry does not serve: the one shared instance and its paused state, which holds
// in-app messages back while it is paused.
package com.urbanairship.automation;

public class InAppAutomation {

    private static final InAppAutomation instance = new InAppAutomation();

    private boolean paused;

    public static InAppAutomation shared() {
        return instance;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
