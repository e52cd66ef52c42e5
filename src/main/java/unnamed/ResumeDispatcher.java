/*
 * Lifecycle action bound to one activity: each dispatch reports that activity as resumed to the
 * callbacks object it is handed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ResumeDispatcher implements LifecycleCallbackAction {
    public final Activity activity;

    public ResumeDispatcher(ActivityLifecycleRelay relay, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchResume(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        activityLifecycleCallbacks.onActivityResumed(this.activity);
    }
}
