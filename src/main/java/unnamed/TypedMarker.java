package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * Empty generic marker. TargetApi(JELLY_BEAN) only affects lint API-level checks.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public interface TypedMarker<T> {
}
