package unnamed;

import java.io.Serializable;

/**
 * An {@code Entry} maintaining an immutable association between a key and a value.
 */
public final class FixedMapEntry<K, V> extends BaseMapEntry<K, V> implements Serializable {
    /**
     * Key and value are stored as given, and null is not rejected.
     */
    public FixedMapEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }
    @Override
    public final V getValue() {
        return value;
    }
    public final K key;
    public final V value;

    @Override
    public final K getKey() {
        return key;
    }

    /**
     * Entries never change. setValue always throws, so build a new entry instead.
     */
    @Override
    public final V setValue(V value) {
        throw new UnsupportedOperationException();
    }
}
