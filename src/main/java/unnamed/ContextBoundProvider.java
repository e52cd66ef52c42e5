/*
 * Supplies a ContextWrapper2 around the Context taken from the given provider, and builds a new
 * wrapper on each get call.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundProvider implements ComponentFactory<ContextWrapper2> {
    public final Provider<Context> contextSource;

    @Override
    public final ContextWrapper2 get() {
        // The provider must be a ContextHolder, or this cast throws ClassCastException.
        Context context = ((ContextHolder) contextSource).getContext();
        return new ContextWrapper2(context);
    }

    public ContextBoundProvider(Provider<Context> contextProvider) {
        this.contextSource = contextProvider;
    }
}
