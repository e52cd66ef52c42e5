/*
 * Builds a new ServiceHandlerRegistry on each create call, from the handler map, the shared
 * executor and a handler context.
 */
package unnamed;

import java.util.Map;

public final class ServiceHandlerRegistryFactory implements ComponentFactory<ServiceHandlerRegistry> {

    public final ValueProvider<Map<String, ValueProvider<ServiceHandler>>> mapProvider;
    public final ValueProvider<Executor2> executorProvider;
    public final ValueProvider<HandlerContext> contextProvider;

    public ServiceHandlerRegistryFactory(ValueProvider<Map<String, ValueProvider<ServiceHandler>>> mapProvider, ValueProvider<Executor2> executorProvider, ValueProvider<HandlerContext> contextProvider) {
        this.mapProvider = mapProvider;
        this.executorProvider = executorProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final ServiceHandlerRegistry create() {
        // These casts require mapProvider and contextProvider to be ProviderMapFactory and
        // HandlerContextFactory instances; any other ValueProvider fails with ClassCastException.
        Map map = ((ProviderMapFactory) mapProvider).getMap();
        Executor2 executor = SharedExecutors.executor;
        Checks.checkNotNull(executor);
        HandlerContext context = ((HandlerContextFactory) contextProvider).get();
        return new ServiceHandlerRegistry(map, executor, context);
    }
}
