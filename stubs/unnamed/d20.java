// Stand-in for the remote debugger library's page handler base (decompiled under the shrunk name
// d20; the library is not served by the registry): it keeps the app's context and the debugger's
// settings, and gives its handlers the parameter readers and the JSON writers they use. The server
// (norvonia.androidremotedebugger.AndroidRemoteDebugger) answers a request with c(params).
package unnamed;

import android.content.Context;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import java.util.List;
import java.util.Map;

public abstract class d20 {

    private static final Gson GSON = new Gson();
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    protected final Context d_3;
    protected final xb1 c;

    public d20(Context context, xb1 config) {
        this.d_3 = context;
        this.c = config;
    }

    /** The answer to a request with these query parameters. */
    public abstract String c(Map<String, List<String>> params) throws NanoHTTPD.ResponseException;

    /** An int parameter, or def when it is missing or not a number. */
    protected int f(Map<String, List<String>> params, String key, int def) {
        String v = g(params, key);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The first value of a parameter, or null when it is missing or empty. */
    protected String g(Map<String, List<String>> params, String key) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
    }

    /** A JSON object or array laid out over lines; other text is returned as it is. */
    protected String i(String json) {
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonObject() || e.isJsonArray() ? PRETTY.toJson(e) : json;
    }

    protected String j(Object value) {
        return GSON.toJson(value);
    }
}
