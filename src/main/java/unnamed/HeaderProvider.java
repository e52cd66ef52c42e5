package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Provider of header properties.
 *
 */
public interface HeaderProvider {

    /**
     * Empty implementation of the HeaderProvider interface.
     */
    @Deprecated
    HeaderProvider EMPTY = new HeaderProvider() {
        // Returns the shared immutable empty map on every call. Callers must not add headers to
        // it.
        @Override
        public Map<String, String> getHeaders() {
          return Collections.emptyMap();
        }
    };

    /**
     * Default implementation of the HeaderProvider interface, built by {@link HeaderSet.Builder}.
     */
    static HeaderProvider DEFAULT = new HeaderSet.Builder().build();

    /**
     * Retrieves the Map of headers
     */
    Map<String, String> getHeaders();
}
