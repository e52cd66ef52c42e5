package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.global.foodpanda.android.data.models.ErrorHandlerState

/**
 * Shows a form view's validation error: in the error text view when one is set, otherwise as the
 * view's own TextView error; with an error background set, the view wears it while the error shows.
 */
class ErrorHandler(private val view: View) {
    private var customError: String? = null
    @DrawableRes
    private var errorBackground = 0
    private var normalBackground: Drawable? = null
    private var showingBackground = false
    private var errorTextView: TextView? = null

    /** Resource id 0 clears the error (RegistrationFragment's "Clear error"). */
    fun setCustomError(@StringRes resId: Int) =
        setCustomError(if (resId == 0) null else StringResolver.getString(view.context, resId))

    fun setCustomError(error: String?) {
        customError = error
        showError(error)
    }

    fun hasCustomError(): Boolean = !customError.isNullOrEmpty()

    fun getCustomError(): String? = customError

    fun showError(@StringRes resId: Int) = showError(StringResolver.getString(view.context, resId))

    /** Shows the message; null or empty takes the shown error away (the custom error is kept). */
    fun showError(message: String?) {
        val textView = errorTextView
        if (message.isNullOrEmpty()) {
            if (textView != null) textView.visibility = View.GONE else (view as? TextView)?.error = null
            if (showingBackground) {
                view.background = normalBackground
                showingBackground = false
            }
            return
        }
        if (textView != null) {
            textView.text = message
            textView.visibility = if (view.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            (view as? TextView)?.error = message
        }
        if (errorBackground != 0 && !showingBackground) {
            normalBackground = view.background
            view.setBackgroundResource(errorBackground)
            showingBackground = true
        }
    }

    fun setErrorBackground(@DrawableRes resId: Int) {
        errorBackground = resId
    }

    fun setErrorTextView(textView: TextView?) {
        errorTextView = textView
    }

    /** The error text view hides with the view and comes back with it while an error is set. */
    fun onVisibilityChanged(visibility: Int) {
        val textView = errorTextView ?: return
        textView.visibility = if (visibility == View.VISIBLE && hasCustomError()) View.VISIBLE else View.GONE
    }

    fun getErrorState(): ErrorHandlerState = ErrorHandlerState(errorBackground, customError, false)

    fun restoreState(state: ErrorHandlerState?) {
        state ?: return
        errorBackground = state.errorBkgResource
        setCustomError(state.customMessage)
    }
}
