package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import fi.iki.elonen.NanoHTTPD;

import java.util.List;
import java.util.Map;

import unnamed.LogLevel;
import norvonia.androidremotedebugger.source.models.LogModel;

public final class LogsHandler extends d20 {
    public LogsHandler(Context context, xb1 logsConfig) {
        super(context, logsConfig);
    }

    @Override
    public String c(Map<String, List<String>> params) throws NanoHTTPD.ResponseException {
        if (params != null && !params.isEmpty()) {
            if (params.containsKey("getLogs")) {
                return getLogs(params);
            }
            if (params.containsKey("clearAllLogs")) {
                return clearAllLogs();
            }
            return "";
        }
        return ip0.f(this.d_3.getAssets(), q41.LOGGING.getPath());
    }

    public final b20 getLogManager() {
        return b20.l();
    }

    public final String getLogs(Map<String, List<String>> params) {
        int offset = f(params, "logsOffset", -1);
        String tag = g(params, "logsTag");
        String logLevel = g(params, "logsLevel");
        String message = g(params, "logsSearch");
        // VERBOSE means no level filter.
        if (LogLevel.VERBOSE.name().equalsIgnoreCase(logLevel)) {
            logLevel = null;
        }
        List<LogModel> logs = getLogManager().m(offset, 1000, logLevel, tag, message);
        if (c.b()) {
            for (LogModel logModel : logs) {
                if (!TextUtils.isEmpty(logModel.message)) {
                    try {
                        logModel.message = i(logModel.message);
                    } catch (JsonSyntaxException e) {
                        // Not JSON; keep the message as it is.
                    }
                }
            }
        }
        return j(logs);
    }

    public final String clearAllLogs() {
        getLogManager().i();
        return "";
    }
}
