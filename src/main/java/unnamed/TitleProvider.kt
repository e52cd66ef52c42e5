package unnamed

import android.content.Context

/**
 * A screen that names the title its toolbar shows.
 */
interface TitleProvider {
    fun getTitle(context: Context): String?
}
