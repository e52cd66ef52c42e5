package unnamed

import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.jumiafood.android.R

/** Checks a password field and marks it with the error when it fails. */
object FieldValidator {

    @JvmStatic
    fun isValid(field: FoodPandaEditText): Boolean {
        val text = field.text.toString()
        return when {
            text.isEmpty() -> {
                field.setCustomError(R.string.NEXTGEN_ERROR_FIELD_MANDATORY)
                false
            }
            !AppUtils.isMinimumLengthMet(text) -> {
                field.setCustomError(R.string.NEXTGEN_ERROR_PASSWORD_INVALID)
                false
            }
            else -> true
        }
    }
}
