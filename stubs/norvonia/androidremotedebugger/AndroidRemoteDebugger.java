// Stand-in for the remote debugger library (its package here is norvonia.androidremotedebugger; the
// library is not served by the registry): a NanoHTTPD server on localhost that answers each request
// with the app's log handler, and a log store fed by the lines the app writes through Logger
// (com.orhanobut.logger) and by AndroidRemoteDebugger.log.
package norvonia.androidremotedebugger;

import android.content.Context;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import fi.iki.elonen.NanoHTTPD;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import unnamed.LogManager;
import unnamed.BaseHandler;

public final class AndroidRemoteDebugger extends NanoHTTPD {

    /** The debugger's port (the stand-in API server has 8080). */
    public static final int DEFAULT_PORT = 8081;
    private static final String[] LEVELS = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};
    private static AndroidRemoteDebugger running;

    private final BaseHandler handler;

    private AndroidRemoteDebugger(int port, BaseHandler handler) {
        super("127.0.0.1", port);
        this.handler = handler;
    }

    /**
     * Starts the server once, with the handler of the logs page; returns the port it listens on, or
     * -1 when the port can't be had (the app goes on without the debugger).
     */
    public static synchronized int init(Context context, BaseHandler logsHandler, int port) {
        if (running == null) {
            AndroidRemoteDebugger server = new AndroidRemoteDebugger(port, logsHandler);
            try {
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                android.util.Log.w("AndroidRemoteDebugger", "not started on port " + port, e);
                return -1;
            }
            Logger.addLogAdapter(new LogAdapter() {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    return true;
                }

                @Override
                public void log(int priority, String tag, String message) {
                    LogManager.getInstance().add(priority >= 0 && priority < LEVELS.length ? LEVELS[priority] : "INFO", tag, message);
                }
            });
            running = server;
        }
        return running.getListeningPort();
    }

    public static synchronized void stopServer() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    /** Writes a line to the debugger's log. */
    public static void log(String level, String tag, String message) {
        LogManager.getInstance().add(level, tag, message);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, List<String>> params = session.getParameters();
        try {
            String body = handler.handle(params);
            String type = params.isEmpty() ? "text/html" : "application/json";
            return newFixedLengthResponse(Response.Status.OK, type + "; charset=utf-8", body);
        } catch (ResponseException e) {
            return newFixedLengthResponse(e.getStatus(), NanoHTTPD.MIME_PLAINTEXT, e.getMessage());
        }
    }
}
