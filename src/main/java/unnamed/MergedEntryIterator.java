/*
 * Walks a MultiMap's entries, first through its list by index and then through its backing map's
 * entry iterator, and can remove entries from either part. The index starts at -1 and next
 * increments it before use. The map iterator is created the first time it is needed. nextCalled
 * allows one remove for each call to next.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MergedEntryIterator implements Iterator {
    public boolean nextCalled;
    public int index;
    public final MultiMap map;
    public Iterator<Map.Entry> entryIterator;

    @Override
    public final boolean hasNext() {
        int i = this.index;

        // Fall back to the map's iterator only once the list part is exhausted.
        if (i + 1 >= MultiMap.getList(this.map).size()) {
            // Example: with a list of 3 and an index of 2, the list is used up, so the answer
            // comes from the map.
            return !MultiMap.getMap(this.map).isEmpty() && getEntryIterator().hasNext();
        }
        return true;
    }

    @Override
    public final Object next() {
        this.nextCalled = true;
        // The index keeps growing after the list ends, which sends later remove calls to the map
        // iterator.
        return ++this.index < MultiMap.getList(this.map).size() ? (Map.Entry) MultiMap.getList(this.map).get(this.index) : (Map.Entry) getEntryIterator().next();
    }

    @Override
    public final void remove() {
        if (!this.nextCalled) {
            throw new IllegalStateException("remove() was called before next()");
        }

        this.nextCalled = false;
        MultiMap.incrementModCount(this.map);

        if (this.index < MultiMap.getList(this.map).size()) {
            // The entry is in the list part; step back so the shifted element is returned next.
            int i = this.index--;
            MultiMap.removeFromList(this.map, i);
        } else {
            getEntryIterator().remove();
        }
    }

    public MergedEntryIterator(MultiMap multiMap, MapOptions options) {
        this.map = multiMap;
        this.index = -1;
    }

    public final Iterator<Map.Entry> getEntryIterator() {
        if (this.entryIterator == null) {
            this.entryIterator = MultiMap.getMap(this.map).entrySet().iterator();
        }
        return this.entryIterator;
    }
}
