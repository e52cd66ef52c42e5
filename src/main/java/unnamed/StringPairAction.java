/*
 * Holds two strings and, when accepted, hands both to the target, which must be a
 * StringPairHandler or the cast throws ClassCastException.
 */
package unnamed;

public final class StringPairAction implements ObjectConsumer {
    public final String first;
    public final String second;

    public StringPairAction(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object target) {
        String firstValue = this.first;
        String secondValue = this.second;
        ((StringPairHandler) target).handle(firstValue, secondValue);
    }
}
