/*
 * Produces a value on demand: get casts the stored provider to ValueSourceFactory, asks it for a
 * source and returns that source's getValue result.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ProviderHolder implements ValueFactory {
    public final ValueModule module;
    public final ValueProvider<ValueSource> sourceProvider;

    @Override
    @Nullable
    public final Object get() {
        return ((ValueSourceFactory) sourceProvider).get().getValue();
    }

    public ProviderHolder(ValueModule module, ValueProvider<ValueSource> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }
}
