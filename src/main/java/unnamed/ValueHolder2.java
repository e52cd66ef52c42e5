/*
 * Immutable holder for a single value of type V.
 */
package unnamed;

public final class ValueHolder2<V> {
    public final V value;

    public ValueHolder2(V v) {
        this.value =
                v;
    }
}
