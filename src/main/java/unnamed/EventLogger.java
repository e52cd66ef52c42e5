/*
 * Collects timing events as dotted strings in a synchronized list and serialises them joined by
 * underscores. recordOnComplete attaches a callback to a future on the default executor, handing
 * it this logger, a start time read from the clock, and the item's label. The static accessors
 * give that callback access to the logger's collaborators. The enabled flag is read once from the
 * flag registry at construction.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.util.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventLogger {
    public final Clock clock;
    public final EventStore store;
    public final boolean enabled;
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final ConfigStore configStore;
    public final EventDataSource dataSource;

    public EventLogger(Clock clock, EventStore eventStore, ConfigStore configStore, EventDataSource dataSource) {
        this.clock = clock;
        this.store = eventStore;
        this.enabled = FlagRegistry.getInstance().getValue(Flags.EVENT_LOGGING);
        this.configStore = configStore;
        this.dataSource = dataSource;
    }

    // Adds an event of the form "name.code.time[.extra]".
    public static void recordEvent(EventLogger logger, String name, int code, long time, String extra) {
        // Example: name "load", code 200, time 35 and no extra give "load.200.35"; a null or empty
        // extra adds no trailing dot.
        String event = name + "." + code + "." + time;
        if (!TextUtils.isEmpty(extra)) {
            event = event + "." + extra;
        }
        logger.events.add(event);
    }

    /**
     * Only items with a non-null label get a timing callback; in every case the same future is
     * returned, so callers can keep chaining on it.
     */
    public final <T> r49<T> recordOnComplete(ResponseBundle responseBundle, ResponseItem responseItem, r49<T> future, RequestTrace requestTrace) {
        ResponseMetadata metadata = responseBundle.response.metadata;
        final long startTime = this.clock.elapsedRealtime();
        String label = responseItem.label;
        if (label != null) {
            AsyncCallbacks.attach(future, new EventTimingCallback(this, startTime, label, responseItem, metadata, requestTrace, responseBundle), ExecutorsHolder.defaultExecutor);
        }
        return future;
    }

    public static ConfigStore getConfigStore(EventLogger logger) {
        return logger.configStore;
    }

    public static EventStore getStore(EventLogger logger) {
        return logger.store;
    }

    public static EventDataSource getDataSource(EventLogger logger) {
        return logger.dataSource;
    }

    public static Clock getClock(EventLogger logger) {
        return logger.clock;
    }

    public static boolean isEnabled(EventLogger logger) {
        return logger.enabled;
    }

    public final String serializeEvents() {
        // Holding the list's own lock keeps adds from interleaving with the join; "a.1.2" and
        // "b.3.4" serialise to "a.1.2_b.3.4", and an empty list gives "".
        synchronized (this.events) {
            return TextUtils.join("_", this.events);
        }
    }
}
