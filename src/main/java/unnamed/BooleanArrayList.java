/*
 * Growable list of primitive booleans backed by elements, whose first size entries are the
 * contents. The Object-typed List methods box and unbox Boolean values, while addBoolean appends
 * without boxing. Every mutator calls ensureMutable, and structural changes bump modCount; set
 * does not, because size stays the same. EMPTY is a shared zero-length instance frozen by
 * makeImmutable.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class BooleanArrayList extends AbstractMutableList implements RandomAccess, MutableListContract {

    public static final BooleanArrayList EMPTY;

    static {
        EMPTY = new BooleanArrayList(new boolean[0], 0);
        EMPTY.makeImmutable();
    }

    /**
     * Capacity may exceed size; slots at index size and beyond are not contents.
     */
    public boolean[] elements;

    public int size;

    public BooleanArrayList() {
        // Default capacity is 10.
        this(new boolean[10], 0);
    }

    /**
     * Uses the given array as is; size must not exceed its length.
     */
    public BooleanArrayList(boolean elements[], int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final void add(int index, Object element) {
        // Unboxing runs before the mutability and index checks, so a null or non-Boolean argument
        // fails first.
        boolean value = (boolean) (Boolean) element;
        ensureMutable();
        // An index equal to size appends.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(makeIndexMessage(index));
        }
        if (size < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            // Grows by half plus one, for example 10 to 16, and copies around a gap left at index.
            boolean copy[] = new boolean[(size * 3) / 2 + 1];
            System.arraycopy(elements, 0, copy, 0, index);
            System.arraycopy(elements, index, copy, index + 1, size - index);
            elements = copy;
        }
        elements[index] = value;
        size = size + 1;
        modCount = modCount + 1;
    }

    @Override
    public final boolean add(Object value) {
        addBoolean((boolean) (Boolean) value);
        return true;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        ValueUtils.checkNotNull(collection);
        // Other collection types go through the superclass's general path.
        if (!(collection instanceof BooleanArrayList)) {
            return super.addAll(collection);
        }
        BooleanArrayList other = (BooleanArrayList) collection;
        int otherSize = other.size;
        // Empty input returns false and leaves the list and modCount unchanged.
        if (otherSize == 0) {
            return false;
        }
        // Guards against int overflow of size + otherSize.
        int capacity = Integer.MAX_VALUE - size;
        if (capacity < otherSize) {
            throw new OutOfMemoryError();
        }
        final int newSize = size + otherSize;
        if (newSize > elements.length) {
            // Grows to exactly the needed length rather than by the usual factor.
            elements = Arrays.copyOf(elements, newSize);
        }
        System.arraycopy(other.elements, 0, elements, size, other.size);
        size = newSize;
        modCount = modCount + 1;
        return true;
    }

    @Override
    public final ReadOnlyList copyWithCapacity(int capacity) {
        // Returns a list with a copy of the array at the given capacity and the same size; a
        // capacity below size throws.
        if (capacity < size) {
            throw new IllegalArgumentException();
        }
        return new BooleanArrayList(Arrays.copyOf(elements, capacity), size);
    }

    public final void addBoolean(boolean value) {
        ensureMutable();
        // Uses the same growth as add(int, Object).
        if (size == elements.length) {
            boolean copy[] = new boolean[(size * 3) / 2 + 1];
            System.arraycopy(elements, 0, copy, 0, size);
            elements = copy;
        }
        elements[size] = value;
        size = size + 1;
        modCount = modCount + 1;
    }

    @Override
    public final boolean contains(Object value) {
        return indexOf(value) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Other list types are compared by the superclass.
        if (!(obj instanceof BooleanArrayList)) {
            return super.equals(obj);
        }
        BooleanArrayList other = (BooleanArrayList) obj;
        if (size != other.size) {
            return false;
        }
        boolean copy[] = other.elements;
        for (int i = 0; i < size; i++) {
            if (elements[i] != copy[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        final boolean val = elements[index];
        return val;
    }

    @Override
    public final int hashCode() {
        // Folds as 31*h + element hash, starting at 1.
        int result = 1;
        for (int i = 0; i < size; i++) {
            final boolean value = elements[i];
            result = (31 * result) + ValueUtils.hashBoolean(value);        }
        return result;
    }

    @Override
    public final int indexOf(Object value) {
        // Null and non-Boolean values never match and give -1.
        if (!(value instanceof Boolean)) {
            return -1;
        }
        boolean val = ((boolean) (Boolean) value);
        int i = 0;
        while (true) {
            if (i < size) {
                if (elements[i] == val) {
                    break;
                } else {
                    i++;
                }
            } else {
                return -1;
            }
        }
        return i;
    }

    @Override
    public final Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        boolean value = elements[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        size = size - 1;
        modCount = modCount + 1;
        return value;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        // Only the order of the bounds is checked here. For example, with size 5, removing [1,3)
        // moves elements[3..5) to [1..3) and size becomes 3.
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);
        size -= toIndex - fromIndex;
        modCount += 1;
    }

    @Override
    public final Object set(int index, Object element) {
        boolean value = (boolean) (Boolean) element;
        ensureMutable();
        checkIndex(index);
        boolean oldValue = elements[index];
        elements[index] = value;
        return oldValue;
    }

    @Override
    public final int size() {
        return size;
    }

    public final String makeIndexMessage(int index) {
        int size = this.size;
        // Produces text such as "Index:5, Size:3".
        StringBuilder sb = new StringBuilder(35);
        sb.append("Index:");
        sb.append(index);
        sb.append(", Size:");
        sb.append(size);
        return sb.toString();
    }

    public final void checkIndex(int index) {
        // Valid indices run from 0 through size−1; size itself is rejected here, unlike in
        // add(int, Object).
        if (index >= 0 && index < size) {
            return;
        }
        throw new IndexOutOfBoundsException(makeIndexMessage(index));
    }
}
