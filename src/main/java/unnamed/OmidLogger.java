/*
 * Writes an error message and its exception to the Android error log under the tag OMIDLIB.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public final class OmidLogger {

    public static void logError(String message, Exception exception) {
        if (OmidConfig.enabled && !TextUtils.isEmpty(message)) {
        }

        Log.e("OMIDLIB", message, exception);
    }
}
