package unnamed

import android.content.Context
import android.graphics.Typeface

/**
 * The fonts of the custom text views, by the number their fontType attribute holds:
 * 0 medium (the default), 1 regular, 2 bold, 3 light. Any other number gives the system default.
 * Typefaces are made once and shared.
 */
object FontUtils {
    private val cache = HashMap<Int, Typeface>()

    @JvmStatic
    fun loadTypeface(context: Context, fontType: Int): Typeface = synchronized(cache) {
        cache.getOrPut(fontType) {
            when (fontType) {
                0 -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
                1 -> Typeface.create("sans-serif", Typeface.NORMAL)
                2 -> Typeface.create("sans-serif", Typeface.BOLD)
                3 -> Typeface.create("sans-serif-light", Typeface.NORMAL)
                else -> Typeface.DEFAULT
            }
        }
    }

    @JvmStatic
    fun getTypeface(context: Context, fontType: Int): Typeface = loadTypeface(context, fontType)
}
