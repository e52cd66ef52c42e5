package unnamed;

public final class SingletonSupplier implements ObjectFactory {
    /**
     * The factory holds no state, so this one instance serves all callers.
     */
    public static final SingletonSupplier INSTANCE = new SingletonSupplier();

    @Override
    public final Object create() {
        // Reading the field makes sure its class is initialized first.
        Setting setting = SettingDefaults.DEFAULT;
        return SharedInstances.getInstance();
    }
}
