package unnamed

/**
 * The visibility records a fragment's children made, per shadow level, newest level on top: a
 * record of "hidden" counts one up at its level and one of "visible" one down, and a level whose
 * count is back at zero is dropped. So [topCount] above zero means the top level still has hides
 * to undo, and recording "visible" there undoes one.
 */
class VisibilityStack {

    private val levels = ArrayList<Int>()
    private val counts = ArrayList<Int>()

    fun record(visible: Boolean, shadowLevel: Int) {
        var i = levels.indexOf(shadowLevel)
        if (i < 0) {
            levels.add(shadowLevel)
            counts.add(0)
            i = levels.size - 1
        }
        counts[i] = counts[i] + if (visible) -1 else 1
        if (counts[i] == 0) {
            levels.removeAt(i)
            counts.removeAt(i)
        }
    }

    /** The level's state is now the given one: visible drops the level, hidden leaves one hide. */
    fun update(visible: Boolean, shadowLevel: Int) {
        val i = levels.indexOf(shadowLevel)
        if (i >= 0) {
            levels.removeAt(i)
            counts.removeAt(i)
        }
        if (!visible) {
            levels.add(shadowLevel)
            counts.add(1)
        }
    }

    fun size(): Int = levels.size

    fun top(): Int = levels[levels.size - 1]

    fun topCount(): Int = counts[counts.size - 1]
}
