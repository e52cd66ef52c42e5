/*
 * Static wrappers over android.util.Log. They log at debug, warning or error level under the
 * JumiaFood tag, unless the caller passes its own tag.
 */
package unnamed;

import android.util.Log;

/**
 * Writes caught errors and diagnostic messages to the system log.
 */
public final class ErrorLogger {

    public static final String TAG = "JumiaFood";

    private ErrorLogger() {
    }

    public static void log(String message) {
        // String.valueOf writes a null message as the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String message, Throwable throwable) {
        Log.w(TAG, String.valueOf(message), throwable);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void error(String message, Throwable throwable) {
        // Same as logError: error level, default tag.
        logError(message, throwable);
    }
}
