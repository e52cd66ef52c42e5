package unnamed;

import android.annotation.TargetApi;

/**
 * Empty generic marker. TargetApi(16) only affects lint API-level checks.
 */
@TargetApi(16)
public interface TypedMarker<T> {
}
