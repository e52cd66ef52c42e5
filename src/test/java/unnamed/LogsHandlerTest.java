package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.my.jumia.storage.data.service.AuthStateStorageService;

import norvonia.androidremotedebugger.AndroidRemoteDebugger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The remote log server that the application starts (logs are enabled in this debug build: R.bool.enable_logs). */
@RunWith(RobolectricTestRunner.class)
public class LogsHandlerTest {

    private static String get(String query) throws IOException {
        // The query is sent as given, so callers encode it themselves, as the %20 in the search
        // shows.
        URL url = new URL("http://127.0.0.1:" + AndroidRemoteDebugger.DEFAULT_PORT + "/?" + query);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theLogServerAnswersWithTheLoggedLines() throws Exception {
        // the account portal's store logs each read of the sign-in state
        AuthStateStorageService.Companion.getInstance(RuntimeEnvironment.getApplication()).getCurrentAuthState();

        String all = get("getLogs=1");
        assertTrue(all, all.contains("[AUTH STATE -  GET]") && all.contains("[AUTH STATE -  GET FROM SHARED PREFS]"));
        String found = get("getLogs=1&logsSearch=shared%20prefs");
        // Lower-case "shared prefs" finds "GET FROM SHARED PREFS", so the search ignores case, and
        // it leaves out the line ending in "GET]".
        assertTrue(found, found.contains("GET FROM SHARED PREFS") && !found.contains("GET]"));

        get("clearAllLogs=1");
        // After clearing, the logs come back as an empty JSON array.
        assertEquals("[]", get("getLogs=1"));
    }
}
