package unnamed;

/**
 * Passes the stored int to the receiver it is given.
 */
public final class ValueForwarder implements ValueConsumer {
    public final int value;

    public ValueForwarder(int value) {
        this.value = value;
    }

    /**
     * target must be an IntReceiver, or the cast throws ClassCastException.
     */
    @Override
    public final void accept(Object target) {
        int value = this.value;
        ((IntReceiver) target).onValue(value);
    }
}
