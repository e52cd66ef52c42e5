/*
 * Factory that returns the fallback chooser when the config value is null and the primary chooser
 * otherwise.
 */
package unnamed;

public final class ChooserProvider implements ComponentFactory {
    public final Provider<ChooserConfig> configProvider;
    public final Provider<PrimaryChooser> primaryProvider;
    public final Provider<FallbackChooser> fallbackProvider;

    @Override
    public final Object get() {
        // All three providers are resolved on every call, so both choosers are obtained even
        // though one is dropped; each provider must be the concrete class it is cast to.
        ChooserConfig config = ((ChooserConfigProvider) this.configProvider).provide();
        PrimaryChooser primary = ((PrimaryChooserFactory) this.primaryProvider).get();
        FallbackChooser fallback = ((FallbackChooserFactory) this.fallbackProvider).get();
        return config.getValue() == null ? fallback : primary;
    }

    public ChooserProvider(Provider<ChooserConfig> configProvider, Provider<PrimaryChooser> primaryProvider, Provider<FallbackChooser> fallbackProvider) {
        this.configProvider = configProvider;
        this.primaryProvider = primaryProvider;
        this.fallbackProvider = fallbackProvider;
    }
}
