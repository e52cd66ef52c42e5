/*
 * Listener that binds each accepted object, cast to BindingTarget, to the stored config's setting.
 */
package unnamed;

public final class ItemBinder implements Listener2 {
    public final BindingConfig config;

    public ItemBinder(BindingConfig wireEntry) {
        this.config = wireEntry;
    }

    @Override
    public final void accept(Object input) {
        ((BindingTarget) input).bind(config.setting);
    }
}
