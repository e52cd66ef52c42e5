/*
 * Queues ints first in, first out in a circular array whose length stays a power of two. addLast
 * writes after tail, removeFirst reads at head, and both wrap their indices with mask. When the
 * array is full it doubles, and its contents are unrolled so that head moves to 0.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntRingBuffer {

    public int head = 0;

    /**
     * Starts at -1 so that the first addLast lands on slot 0, since (-1 + 1) & mask is 0; clear
     * restores this value.
     */
    public int tail = -1;

    public int size = 0;

    public int[] elements;

    // capacity is always a power of two, so the mask wraps indices
    public int mask = (elements = new int[16]).length - 1;

    public final int removeFirst() {
        int size = this.size;
        if (size == 0) {
            throw new NoSuchElementException();
        } else {
            int[] elements = this.elements;
            int head = this.head;
            int value = elements[head];
            // For example, head 15 with mask 15 wraps to 0. The slot just read is not cleared.
            this.head = (head + 1) & this.mask;
            this.size = size - 1;
            return value;
        }
    }

    public final void addLast(int value) {
        int size = this.size;
        int[] elements = this.elements;
        int length = elements.length;
        if (size == length) {
            int newLength = length + length;
            // Doubling past the int range gives a negative length, which is reported here instead
            // of being allocated.
            if (newLength < 0) {
                throw new IllegalStateException();
            }
            int[] grown = new int[newLength];
            int head = this.head;
            // With length 16 and head 5, slots 5..15 move to 0..10 and slots 0..4 move to 11..15.
            // Order is kept and tail becomes 15.
            int headPart = length - head;
            System.arraycopy(elements, head, grown, 0, headPart);
            System.arraycopy(this.elements, 0, grown, headPart, head);
            this.head = 0;
            this.tail = this.size - 1;
            this.elements = grown;
            this.mask = grown.length - 1;
            elements = grown;
        }
        this.tail = (this.tail + 1) & this.mask;
        elements[this.tail] = value;
        this.size++;
    }

    public final void clear() {
        this.head = 0;
        this.tail = -1;
        this.size = 0;
    }

    public final boolean isEmpty() {
        if (this.size == 0) {
            return true;
        }
        return false;
    }
}
