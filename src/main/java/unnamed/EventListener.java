/*
 * Callback taking a context object and a string-to-string parameter map.
 */
package unnamed;

import java.util.Map;

public interface EventListener<ContextT> {
    void onEvent(final ContextT context, final Map<String, String> params);
}
