/*
 * Defers to the wrapped provider, calling provide again on each get, so nothing is cached.
 */
package unnamed;

public final class ProviderSupplier implements ComponentFactory {
    public final ValueProvider provider;

    public ProviderSupplier(ValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return this.provider.provide();
    }
}
