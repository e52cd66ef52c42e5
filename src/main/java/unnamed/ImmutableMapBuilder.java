/*
 * Fluent builder that collects keys mapped to value providers and wraps them in a ProviderMap.
 */
package unnamed;

public final class ImmutableMapBuilder<K, V> extends MapBuilderBase<K, V, V> {

    public ImmutableMapBuilder(int capacity, MapBuilderOwner owner) {
        super(capacity);
    }

    /**
     * Returns this so that puts can be chained before build.
     */
    public final ImmutableMapBuilder<K, V> put(K key, InstanceProvider<V> valueProvider) {
        super.putEntry(key, valueProvider);

        return this;
    }

    public final ProviderMap<K, V> build() {
        return new ProviderMap<K, V>(this.entries, null);
    }
}
