/*
 * Read-through list view that maps each element of a backing list through a function; size and
 * clear act on the backing list directly.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

public final class TransformingList<F, T> extends AbstractSequentialList<T> implements Serializable {
    public final List<F> fromList;
    public final Mapper<? super F, ? extends T> function;

    public TransformingList(List<F> fromList, Mapper<? super F, ? extends T> function) {
        this.fromList = fromList;
        this.function = function;
    }

    @Override
    public final void clear() {
        this.fromList.clear();
    }

    @Override
    public final int size() {
        return this.fromList.size();
    }

    @Override
    public final ListIterator<T> listIterator(int index) {
        // Element access goes through this iterator, which wraps the backing list's iterator at
        // the same index.
        return new TransformingListIterator(this, this.fromList.listIterator(index));
    }
}
