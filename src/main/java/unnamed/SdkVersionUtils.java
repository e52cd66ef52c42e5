/*
 * Parses the platform SDK level from the string Build.VERSION.SDK.
 */
package unnamed;

import android.os.Build;

public final class SdkVersionUtils {
    public static int getSdkInt() {
        int i = 0;
        try {
            return Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException unused) {
            ErrorReporter.e("Invalid version number: ".concat(String.valueOf(Build.VERSION.SDK)));
            return i;
        }
    }
}
