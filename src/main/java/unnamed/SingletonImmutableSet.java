/*
 * Immutable set holding exactly one non-null element, with size, membership, hashing, text and
 * iteration all derived from that element.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public final class SingletonImmutableSet<E> extends ImmutableSetBase<E> {
	public final transient E element;

	public SingletonImmutableSet(E element) {
		Objects.requireNonNull(element);
		this.element = element;
	}

	@Override
	public final int copyIntoArray(Object[] dst, int offset) {
		// Writes one slot and returns the next free index: offset 3 fills dst[3] and returns 4.
		dst[offset] = element;
		return offset + 1;
	}

	@Override
	public final boolean contains(Object target) {
		return element.equals(target);
	}

	@Override
	public final ImmutableListBase<E> asImmutableList() {
		return ImmutableListBase.of(element);
	}

	@Override
	public final int hashCode() {
		// Matches the set contract of summing element hashes, which for one element is its own
		// hash.
		return element.hashCode();
	}

	@Override
	public final ReadOnlyIterator<E> listIterator() {
		return new SingleElementIterator(element);
	}

	@Override
	public final Iterator iterator() {
		return new SingleElementIterator(element);
	}

	@Override
	public final int size() {
		return 1;
	}

	@Override
	public final String toString() {
		String str = element.toString();
		return "[" + str + ']';
	}

	protected boolean isPartialView() {
		throw new AbstractMethodError();
	}
}
