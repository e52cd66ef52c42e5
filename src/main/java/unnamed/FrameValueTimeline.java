/*
 * Keeps values under non-decreasing int keys and answers a lookup with the value for the range the
 * key falls in. It caches the last index, so nearby lookups walk only a few steps. put appends at
 * or after the last key and releases any value it replaces under the same key; discardTo and clear
 * release the values they drop. A currentIndex of -1 marks a timeline that has been empty since
 * construction or the last clear.
 */
package unnamed;

import android.util.SparseArray;

public final class FrameValueTimeline<V> {
    public final SparseArray<V> values = new SparseArray<>();
    public final ValueListener<V> listener;
    public int currentIndex;

    /**
     * Returns the value stored under the greatest key not above the given one, or the first
     * value if every key is above it.
     */
    public final V get(int key) {
        if (currentIndex == -1) {
            currentIndex = 0;
        }
        // Walks back, then forward, from the cached index. With keys 0, 10, 20 and index 0, key 15
        // moves to index 1, key 25 moves to 2, and key -5 stays at 0.
        while (currentIndex > 0 && key < values.keyAt(currentIndex)) {
            currentIndex--;
        }
        while (currentIndex < values.size() - 1 && key >= values.keyAt(currentIndex + 1)) {
            currentIndex++;
        }
        return values.valueAt(currentIndex);
    }

    public final void put(int key, V value) {
        if (currentIndex == -1) {
            Checks.checkState(values.size() == 0);
            currentIndex = 0;
        }
        if (values.size() > 0) {
            int lastKey = values.keyAt(values.size() - 1);
            // An equal key replaces the last entry, because append then falls back to put, so the
            // old value is released before it is lost.
            Checks.checkArgument(key >= lastKey);
            if (lastKey == key) {
                ValueReleaser.release((ReleasableValue) values.valueAt(values.size() - 1));
            }
        }
        values.append(key, value);
    }

    public final void clear() {
        for (int i = 0; i < values.size(); i++) {
            ValueReleaser.release((ReleasableValue) values.valueAt(i));
        }
        currentIndex = -1;
        values.clear();
    }

    public final void discardTo(int key) {
        int next;
        // The last entry is never removed, and an entry is removed only when the next key is at or
        // below key, so the entry whose range holds key survives. Example: keys 0, 10, 20 with
        // discardTo(15) leaves 10 and 20.
        for (int i = 0; i < values.size() - 1; i = next) {
            next = i + 1;
            if (key < values.keyAt(next)) {
                break;
            }
            ValueReleaser.release((ReleasableValue) values.valueAt(i));
            values.removeAt(i);
            // Shifts the cached index down with the removed entry, stopping at 0.
            if (currentIndex > 0) {
                currentIndex--;
            }
        }
    }

    public FrameValueTimeline(ValueListener<V> listener) {
        this.listener = listener;
        currentIndex = -1;
    }

    public final V getEndValue() {
        return values.valueAt(values.size() - 1);
    }

    public final boolean isEmpty() {
        return values.size() == 0;
    }
}
