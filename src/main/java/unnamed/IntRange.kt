/*
 * A closed integer range with step one, whose bounds are the progression's first and last values.
 */
package unnamed

public class IntRange(start: Int, endInclusive: Int) : IntProgressionBase(start, endInclusive, 1), ClosedRange<Int> {
    override val start: Int get() = first
    override val endInclusive: Int get() = last

    /**
     * All empty ranges are equal whatever their bounds, so 5..1 equals 1..0.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    /**
     * Every empty range hashes to -1, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * first + last

    override fun isEmpty(): Boolean = this.first > this.last

    
    override fun contains(value: Int): Boolean = this.first <= value && value <= this.last

    
    public override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
