package unnamed

import kotlin.math.roundToInt

object MathHelper {
    /** Rounds half up to the nearest Int (19.5 gives 20); NaN gives 0. */
    @JvmStatic
    fun roundToInt(value: Double): Int = if (value.isNaN()) 0 else value.roundToInt()
}
