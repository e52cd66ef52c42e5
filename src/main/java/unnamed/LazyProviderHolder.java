/*
 * Holds one app-wide provider, built in the static initializer from a ProviderModule and wrapped
 * by LazyProviders.memoize. The static triggerRefresh and isReady both go through INSTANCE.get(),
 * so every caller works on what that shared wrapper returns.
 */
package unnamed;

public final class LazyProviderHolder implements LazyProvider {

    public final LazyProvider provider;

    public static final LazyProviderHolder INSTANCE;

    /**
     * Asks the current result to refresh, then always returns true.
     */
    public static boolean triggerRefresh() {
        INSTANCE.get().refresh();

        return true;
    }

    public static boolean isReady() {
        return INSTANCE.get().isReady();
    }

    @Override
    public final ProviderResult get() {
        return (ProviderResult) this.provider.get();
    }

    public LazyProviderHolder() {
        LazyProvider lazy = LazyProviders.of(new ProviderModule());
        // get() reads through this memoize wrapper and casts its value to ProviderResult.
        this.provider = LazyProviders.memoize(lazy);
    }

    static {
        LazyProviderHolder holder = new LazyProviderHolder();
        INSTANCE = holder;
    }
}
