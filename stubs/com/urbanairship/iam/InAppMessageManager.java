// Stand-in for Airship's in-app message manager (com.urbanairship.android:urbanairship-automation):
// display() shows a message unless automation is paused and tells the listeners when it is shown
// and when it is closed.
package com.urbanairship.iam;

import com.urbanairship.automation.InAppAutomation;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InAppMessageManager {

    private final InAppAutomation automation;
    private final List<InAppMessageListener> listeners = new CopyOnWriteArrayList<>();

    public InAppMessageManager(InAppAutomation automation) {
        this.automation = automation;
    }

    public void addListener(InAppMessageListener listener) {
        listeners.add(listener);
    }

    /** Returns false when automation is paused and the message is held back. */
    public boolean display(String scheduleId, InAppMessage message) {
        if (automation.isPaused()) return false;
        for (InAppMessageListener l : listeners) l.onMessageDisplayed(scheduleId, message);
        return true;
    }

    public void finish(String scheduleId, InAppMessage message, ResolutionInfo resolution) {
        for (InAppMessageListener l : listeners) l.onMessageFinished(scheduleId, message, resolution);
    }
}
