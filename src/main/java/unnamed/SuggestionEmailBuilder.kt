package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.global.foodpanda.android.data.models.RestaurantSuggestion

/**
 * The e-mail that carries a restaurant suggestion: a body of "hint: value" lines, a footer, and
 * the send itself through the user's mail app.
 */
object SuggestionEmailBuilder {

    @JvmStatic
    fun buildBody(restaurantNameHint: String, streetHint: String, suggestion: RestaurantSuggestion): String =
        "$restaurantNameHint: ${suggestion.restaurantName.orEmpty()}\n$streetHint: ${suggestion.street.orEmpty()}\n"

    @JvmStatic
    fun buildFooter(text: String?): String = if (text.isNullOrEmpty()) "" else "\n$text"

    /**
     * Opens a mail app (chosen under [chooserTitle]) with the mail; [showError] gets
     * [errorMessage] when no mail app is installed.
     */
    @JvmStatic
    fun sendEmail(
        context: Context,
        subject: String,
        chooserTitle: String,
        body: String,
        errorMessage: String,
        start: (Intent) -> Unit,
        showError: (String) -> Unit
    ) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        if (canHandleIntent(context.packageManager, intent)) {
            start(Intent.createChooser(intent, chooserTitle))
        } else {
            showError(errorMessage)
        }
    }
}
