/*
 * Serves the debugger's log view over NanoHTTPD. A request without parameters returns the logging
 * page asset, a getLogs request returns up to 1000 matching log records as JSON, and clearAllLogs
 * empties the log store. Filter values are read from the request map through BaseHandler helpers,
 * and log access goes through the LogManager singleton.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import fi.iki.elonen.NanoHTTPD;

import java.util.List;
import java.util.Map;

import unnamed.LogLevel;
import norvonia.androidremotedebugger.source.models.LogModel;

public final class LogsHandler extends BaseHandler {
    public LogsHandler(Context context, LogsConfig logsConfig) {
        super(context, logsConfig);
    }

    @Override
    public String handle(Map<String, List<String>> params) throws NanoHTTPD.ResponseException {
        // Null or empty parameters mean a page load. getLogs is checked before clearAllLogs, so a
        // request carrying both keys only fetches logs, and any other key yields an empty body.
        if (params != null && !params.isEmpty()) {
            if (params.containsKey("getLogs")) {
                return getLogs(params);
            }
            if (params.containsKey("clearAllLogs")) {
                return clearAllLogs();
            }
            return "";
        }
        return AssetReader.read(this.context.getAssets(), DebuggerPage.LOGGING.getPath());
    }

    public final LogManager getLogManager() {
        return LogManager.getInstance();
    }

    public final String getLogs(Map<String, List<String>> params) {
        // A missing logsOffset falls back to -1, which is passed unchanged to LogManager together
        // with a fixed page size of 1000.
        int offset = getInt(params, "logsOffset", -1);
        String tag = getString(params, "logsTag");
        String logLevel = getString(params, "logsLevel");
        String message = getString(params, "logsSearch");
        // VERBOSE means no level filter.
        if (LogLevel.VERBOSE.name().equalsIgnoreCase(logLevel)) {
            logLevel = null;
        }
        List<LogModel> logs = getLogManager().getLogs(offset, 1000, logLevel, tag, message);
        // With pretty JSON enabled, each non-empty message is rewritten in place on the returned
        // LogModel objects before the list is serialized.
        if (config.isPrettyJson()) {
            for (LogModel logModel : logs) {
                if (!TextUtils.isEmpty(logModel.message)) {
                    try {
                        logModel.message = formatJson(logModel.message);
                    } catch (JsonSyntaxException e) {
                        // Not JSON; keep the message as it is.
                    }
                }
            }
        }
        return toJson(logs);
    }

    public final String clearAllLogs() {
        getLogManager().clearAllLogs();
        return "";
    }
}
