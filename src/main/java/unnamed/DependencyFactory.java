/*
 * Factory that, on each create call, pulls a context and four sources from their providers and
 * bundles them into a new DependencyBundle. The providers are read at create time, not at
 * construction, so each bundle holds whatever the providers return at that moment.
 */
package unnamed;

import android.content.Context;

public final class DependencyFactory implements ComponentFactory {

    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<ConfigSource> configProvider;
    public final InstanceProvider<RepoSource> repoProvider;
    public final InstanceProvider<ClockSource> clockProvider;
    public final InstanceProvider<SettingsSource> settingsProvider;

    @Override
    public final Object create() {
        // The context provider is cast to ContextHolder and read through getContext, so the
        // provider passed in must implement ContextHolder or create throws ClassCastException.
        Context context = ((ContextHolder) this.contextProvider).getContext();
        ConfigSource config = this.configProvider.get();
        RepoSource repo = this.repoProvider.get();
        ClockSource clock = this.clockProvider.get();
        SettingsSource settings = this.settingsProvider.get();

        return new DependencyBundle(context, config, repo, clock, settings);
    }

    public DependencyFactory(InstanceProvider<Context> contextProvider, InstanceProvider<ConfigSource> configProvider, InstanceProvider<RepoSource> repoProvider, InstanceProvider<ClockSource> clockProvider, InstanceProvider<SettingsSource> settingsProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.repoProvider = repoProvider;
        this.clockProvider = clockProvider;
        this.settingsProvider = settingsProvider;
    }
}
