/*
 * Factory that reads a ConfigValue from contextProvider on every create call and returns a new
 * DefaultValueHolder, pairing it with ExecutorsHolder.defaultExecutor.
 */
package unnamed;

public final class ConfigProvider implements ComponentFactory {
    public final ModuleProvider moduleProvider;
    public final InstanceProvider<ConfigValue> contextProvider;

    @Override
    public final Object create() {
        ConfigValue context = this.contextProvider.get();

        return new DefaultValueHolder<>(context, ExecutorsHolder.defaultExecutor);
    }

    public ConfigProvider(ModuleProvider moduleProvider, InstanceProvider<ConfigValue> provider) {
        this.moduleProvider = moduleProvider;
        this.contextProvider = provider;
    }
}
