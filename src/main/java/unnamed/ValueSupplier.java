/*
 * Adapts a ValueProvider to InstanceProvider; each get reads the provider's value again.
 */
package unnamed;

public final class ValueSupplier implements InstanceProvider {
    public final ValueProvider source;

    public ValueSupplier(ValueProvider source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return source.getValue();
    }
}
