/*
 * Stores string-to-string entries and returns an unmodifiable copy of them, built on the first
 * call and returned again on later calls.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HeaderMap {
  public final Map<String, String> entries = new HashMap<>();
  public Map<String, String> cachedUnmodifiableMap;

  public final synchronized Map<String, String> getUnmodifiableMap() {
    if (cachedUnmodifiableMap == null) {
      cachedUnmodifiableMap = Collections.unmodifiableMap(new HashMap<>(entries));
    }

    return cachedUnmodifiableMap;
  }
}
