/*
 * Builds a new ViewComponent on every get from an executor, context, config and view group taken
 * from four providers, in that order.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public final class ViewComponentFactory implements ComponentFactory {
    public final Provider<Executor2> serviceProvider;
    public final Provider<Context> contextProvider;
    public final Provider<ComponentConfig> configProvider;
    public final Provider<ViewGroup> viewGroupProvider;

    public ViewComponentFactory(Provider<Executor2> serviceProvider, Provider<Context> contextProvider, Provider<ComponentConfig> configProvider, Provider<ViewGroup> viewGroupProvider) {
        this.serviceProvider = serviceProvider;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.viewGroupProvider = viewGroupProvider;
    }

    @Override
    public final Object get() {
        // Only the executor provider is read through the generic get method.
        Executor2 service = this.serviceProvider.get();
        // These three providers are cast to concrete factory types and called directly, so passing
        // any other Provider implementation throws ClassCastException here.
        Context context = ((ContextFactory) this.contextProvider).provideContext();
        ComponentConfig config = ((ConfigFactory) this.configProvider).provideConfig();
        ViewGroup viewGroup = ((ViewGroupFactory) this.viewGroupProvider).provideViewGroup();
        return new ViewComponent(service, context, config, viewGroup);
    }
}
