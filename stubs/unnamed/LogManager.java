// Stand-in for the remote debugger library's log store (the library is not served by the
// registry): the lines logged since the start, oldest first.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import norvonia.androidremotedebugger.source.models.LogModel;

public final class LogManager {

    private static final int MAX = 10000;
    private static final LogManager instance = new LogManager();
    private final List<LogModel> logs = new ArrayList<>();

    public static LogManager getInstance() {
        return instance;
    }

    public synchronized void add(String level, String tag, String message) {
        logs.add(new LogModel(level, tag, message, System.currentTimeMillis()));
        if (logs.size() > MAX) logs.remove(0);
    }

    /**
     * Up to limit lines after position offset (-1: from the first), matching the level (null: any),
     * the tag and a text in the message (null: any; both ignore case).
     */
    public synchronized List<LogModel> getLogs(int offset, int limit, String level, String tag, String search) {
        List<LogModel> out = new ArrayList<>();
        for (int n = Math.max(0, offset + 1); n < logs.size() && out.size() < limit; n++) {
            LogModel log = logs.get(n);
            if (level != null && !level.equalsIgnoreCase(log.level)) continue;
            if (tag != null && (log.tag == null || !log.tag.equalsIgnoreCase(tag))) continue;
            if (search != null && (log.message == null || !log.message.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)))) continue;
            out.add(log);
        }
        return out;
    }

    public synchronized void clearAllLogs() {
        logs.clear();
    }
}
