// Stand-in for the remote debugger library's page handler base (the library is not served by the
// registry): it keeps the app's context and the debugger's settings, and gives its handlers the
// parameter readers and the JSON writers they use. The server
// (norvonia.androidremotedebugger.AndroidRemoteDebugger) answers a request with handle(params).
package unnamed;

import android.content.Context;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import java.util.List;
import java.util.Map;

public abstract class BaseHandler {

    private static final Gson GSON = new Gson();
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    protected final Context context;
    protected final LogsConfig config;

    public BaseHandler(Context context, LogsConfig config) {
        this.context = context;
        this.config = config;
    }

    /** The answer to a request with these query parameters. */
    public abstract String handle(Map<String, List<String>> params) throws NanoHTTPD.ResponseException;

    /** An int parameter, or def when it is missing or not a number. */
    protected int getInt(Map<String, List<String>> params, String key, int def) {
        String v = getString(params, key);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The first value of a parameter, or null when it is missing or empty. */
    protected String getString(Map<String, List<String>> params, String key) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
    }

    /** A JSON object or array laid out over lines; other text is returned as it is. */
    protected String formatJson(String json) {
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonObject() || e.isJsonArray() ? PRETTY.toJson(e) : json;
    }

    protected String toJson(Object value) {
        return GSON.toJson(value);
    }
}
