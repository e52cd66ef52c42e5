package unnamed

import android.content.Context
import android.widget.Toast

/**
 * Short messages of the screens. The message on show is kept so that a new screen can take it
 * away ([reset]).
 */
object ViewUtils {

    private var shownMessage: Toast? = null

    @JvmStatic
    fun showMessage(context: Context?, messageRes: Int) {
        if (context == null) return
        shownMessage?.cancel()
        shownMessage = Toast.makeText(context, StringResolver.getString(context, messageRes), Toast.LENGTH_SHORT)
            .also { it.show() }
    }

    @JvmStatic
    fun reset() {
        shownMessage?.cancel()
        shownMessage = null
    }
}
