/*
 * A closeable HTTP client contract whose request takes a method, URL, headers and two handlers and
 * returns an HttpResponse, while ResponseCallback receives the response URL and headers and
 * supplies a body that may throw JSONException.
 */
package unnamed;

import java.io.Closeable;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;

public interface RequestClient extends Closeable {

    HttpResponse request(String method, String url, Map<String, String> headers, ResponseCallback responseCallback, ResponseHandler responseHandler);

    void disconnect();

    interface ResponseCallback {
        void onResponse(URL url, Map<String, String> headers);
        String getBody() throws JSONException;
    }
}
