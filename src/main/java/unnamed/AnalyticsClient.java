/*
 * Wraps an AnalyticsClientImpl to expose its id as a session id, and offers a static path that
 * turns an event and optional params into an EventLogTask run on the given connection.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class AnalyticsClient {
    public final AnalyticsClientImpl impl;

    public AnalyticsClient(AnalyticsClientImpl clientImpl) {
        this.impl = clientImpl;
    }

    @RecentlyNonNull
    @KeepForSdk
    public String getSessionId() {
        return impl.getId();
    }

    @KeepForSdk
    public static void logEvent(@RecentlyNonNull Context context, @RecentlyNonNull AnalyticsEvent event, @Nullable EventParams eventParams, @RecentlyNonNull ClientConnection connection) {
        // A null eventParams hands null to the task; otherwise the params are built before the
        // task is created.
        new EventLogTask(context, event, eventParams == null ? null : eventParams.build()).run(connection);
    }
}
