/*
 * Factory whose get fetches a ListenerComponent from the provider on each call and returns it in a
 * one-element set, paired with the shared ExecutorHolder executor; the module is stored but not
 * read here.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class SingletonSetProvider implements ComponentFactory {

    /** The provider that supplies the `ListenerComponent` dependency. */
    public final nr9<ListenerComponent> dpProvider;
    public final ProviderModule module;

    public SingletonSetProvider(ProviderModule module, nr9<ListenerComponent> dpProvider) {
        this.module = module;
        this.dpProvider = dpProvider;
    }

    @Override
    public final Object get() {
        ListenerComponent dp = (ListenerComponent) dpProvider.zzb();

        // Pairs the component with the shared executor.
        Set<DefaultValueHolder<ListenerComponent>> singletonSet =
                Collections.singleton(
                        new DefaultValueHolder<>(dp, ExecutorHolder.executor));

        Preconditions2.checkNotNull(singletonSet);
        return singletonSet;
    }
}
