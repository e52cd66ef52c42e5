package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The soft keyboard of the screens.
 */
object KeyboardHelper {

    /** Closes the keyboard that [view] (a field of the screen) has open. */
    fun hideKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) return
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
