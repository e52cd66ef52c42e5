/*
 * Implements DelegateHolder with methods that each throw a NullPointerException, through throw
 * null, instead of returning a value.
 */
package unnamed;

public final class EmptyDelegateHolder implements DelegateHolder {

    @Override
    public final DelegateValue getDelegate() {
        throw null;
    }

    @Override
    public final int getCount() {
        throw null;
    }

    @Override
    public final boolean isReady() {
        throw null;
    }
}
