/*
 * Builds new sets from the receiver rather than changing it: two helpers drop elements and two add
 * them, and each LinkedHashSet result keeps the receiver's elements in their iteration order.
 */
package unnamed

import java.util.LinkedHashSet

public infix fun <T> Set<T>.minusAll(elements: Iterable<T>): Set<T> {
    val collection = SetOperationUtils.convertForSetOperation(elements, this);
    if (collection.isEmpty()) {
        return CollectionUtils.toSet(this);
    }
    // With a Set, contains is checked for each receiver element and only the missing ones are
    // copied.
    if (collection is Set) {
        val result = LinkedHashSet<T>();
        for (element in this) {
            if (!collection.contains(element)) {
                result.add(element);
            }
        }
        return result;
    }
    val result2 = LinkedHashSet<T>(this);
    result2.removeAll(collection);
    return result2;
}

// Removes only the first occurrence of the element
public fun <T> Set<T>.minusElement(element: T): Set<T> {
    val set = LinkedHashSet<T>(MapUtils.mapCapacity(size));
    var removed = false;
    for (element2 in this) {
        // A set holds each value once, so at most one match is skipped: {1,2,3} minus 2 gives
        // {1,3}.
        if (!removed && element2 == element) {
            removed = true;
        } else {
            set.add(element2);
        }
    }
    return set;
}

public infix fun <T> Set<T>.plusAll(elements: Iterable<T>): Set<T> {
    var collectionSize: Int;
    val number = IterableUtils.sizeOrNull(elements);
    if (number != null) {
        val elementsSize = number.toInt();
        // For example, a 3-element set plus a 4-element list sizes for 7, an upper bound since
        // duplicates collapse.
        collectionSize = (size + elementsSize);
    } else {
        // Size of elements unknown: guess twice the current size
        collectionSize = (size * 2);
    }
    val result = LinkedHashSet<T>(MapUtils.mapCapacity(collectionSize));
    result.addAll(this);
    MutableCollectionUtils.addAll(result, elements);
    return result;
}

public fun <T> Set<T>.plusElement(element: T): Set<T> {
    val result = LinkedHashSet<T>(MapUtils.mapCapacity(size + 1));
    result.addAll(this);
    result.add(element);
    return result;
}
