/*
 * Exposes wall-clock time and time elapsed since boot as overridable instance methods, with one
 * shared DEFAULT instance.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Clock2 {
    @NonNull
    public static final Clock2 DEFAULT = new Clock2();

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
