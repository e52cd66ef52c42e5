/*
 * Opens plain HttpURLConnections for AppAuth and accepts http as well as https. Each connection
 * has a 15-second connect timeout, a 10-second read timeout and no automatic redirects. One shared
 * instance serves every caller.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import net.openid.appauth.connectivity.ConnectionBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/** Opens the connections of the sign-in library when its configuration does not require HTTPS. */
public final class HttpConnectionBuilder implements ConnectionBuilder {

    public static final HttpConnectionBuilder INSTANCE = new HttpConnectionBuilder();

    /**
     * 15 seconds converts to 15000 ms, so the cast to int keeps the value.
     */
    private static final int CONNECTION_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);
    private static final int READ_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);

    private HttpConnectionBuilder() {
    }

    @NonNull
    @Override
    public HttpURLConnection openConnection(@NonNull Uri uri) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        conn.setConnectTimeout(CONNECTION_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        // A redirect response comes back to the caller unfollowed.
        conn.setInstanceFollowRedirects(false);
        return conn;
    }
}
