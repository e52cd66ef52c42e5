package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import com.jumiafood.android.R;
import com.my.jumia.storage.data.service.AuthStateStorageService;

import norvonia.androidremotedebugger.AndroidRemoteDebugger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The remote log server that the application starts when logs are enabled (a debug build's R.bool.enable_logs). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LogsHandlerTest.LogsEnabled.class)
public class LogsHandlerTest {

    /** Resources as a build with logs enabled has them. */
    @Implements(Resources.class)
    public static class LogsEnabled extends ShadowResources {
        @RealObject
        Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            return id == R.bool.enable_logs || reflector(ResourcesBooleans.class, real).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesBooleans {
            @Direct
            boolean getBoolean(int id);
        }
    }

    private static String get(String query) throws IOException {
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
        assertTrue(found, found.contains("GET FROM SHARED PREFS") && !found.contains("GET]"));

        get("clearAllLogs=1");
        assertEquals("[]", get("getLogs=1"));
    }
}
