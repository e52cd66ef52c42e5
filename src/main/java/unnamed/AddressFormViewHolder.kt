package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.mvvm.data.models.AddressFormItem
import com.jumiafood.android.R

class AddressFormViewHolder(
    var translationUtils: StringResolver,
    itemView: View,
    var currentAddress: Address?,
    var isEditForm: Boolean
) : RecyclerView.ViewHolder(itemView) {

    public val editText = itemView.findViewById<AppCompatEditText>(R.id.formField_ET)
    val errorText = itemView.findViewById<FoodPandaTextView>(R.id.errorTV)

    /** The one watcher on editText: the field this row showed last. */
    private var watcher: FieldTextWatcher? = null

    /**
     * Order matters: restoreValue reads isFirstBind before validateField clears it, and the
     * watcher is attached after restoreValue so the restored text is not reported by this bind's
     * watcher. The previous field's watcher is removed first, so the restored text does not reach it.
     */
    public fun bindField(addressForm: AddressFormItem.AddressFormField) {
        applyTypeface()
        updateHint(addressForm)
        watcher?.let { editText.removeTextChangedListener(it) }
        restoreValue(addressForm)
        attachWatcher(addressForm)
        validateField(addressForm)
    }

    /**
     * Shows nothing on a field's first bind or while showFormError is false. Both flags are then
     * set so later binds validate. Fields that are not required never show an error here.
     */
    fun validateField(field: AddressFormItem.AddressFormField) {
        if (!field.isFirstBind
            && field.formElement.isRequired
            && field.showFormError
        ) {
            // An empty required field gets the "required" message. A non-empty one that fails
            // AddressHelper gets the "invalid input" message.
            if ( field.value.isEmpty() ) {
                showError(true)
            } else {
                if (with(AddressHelper) { field.isFieldInvalid() }) {
                    showError(false)
                } else {
                    resetError()
                }
            }
        } else {
            resetError()
        }
        field.isFirstBind = false
        field.showFormError = true
    }

    fun showError(required: Boolean) {
        errorText.text = if (required) {
            translationUtils.resolve(
                itemView.context,
                null,
                itemView.context.getString(R.string.NEXTGEN_REQUIRED_FIELD)
            )
        } else {
            translationUtils.resolve(
                itemView.context,
                null,
                itemView.context.getString(R.string.NEXTGEN_ERROR_INVALID_INPUT)
            )
        }
        errorText.visibility = View.VISIBLE
        editText.background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_red_stroke)
    }

    fun resetError() {
        // INVISIBLE rather than GONE keeps the error row's space, so the layout does not shift.
        errorText.visibility = View.INVISIBLE
        editText.background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_grey_stroke)
    }

    fun updateHint(addressForm: AddressFormItem.AddressFormField) {
        val hint = translationUtils.resolve(
            itemView.context,
            null,
            addressForm.formElement.label
        )
        // A null or empty label leaves an empty hint.
        if ( hint != null && hint.isNotEmpty() ) {
            editText.hint = hint
        } else {
            editText.hint = ""
        }
    }

    fun applyTypeface() {
        editText.typeface = FontUtils.getTypeface(itemView.context, 0)
    }

    fun restoreValue(addressForm: AddressFormItem.AddressFormField) {
        // A blank stored value shows as an empty field, so a reused row keeps no other field's text.
        if (addressForm.value.isNotEmpty() && !addressForm.value.isBlank()) {
            editText.setText(addressForm.value)
        } else {
            editText.setText("")
        }
        // Edit forms start from the saved address on their first bind
        if (isEditForm && addressForm.isFirstBind) {
            // A null saved value still clears the text but leaves field.value unchanged.
            val savedValue = lookupSavedValue(addressForm)
            editText.setText(savedValue)
            if (savedValue != null) {
                addressForm.value = savedValue
            }
        }
    }

    /**
     * Null when there is no current address or it lacks this field. The form's "area" is read as
     * Address.getAreaName reads it ("area", else the server's "areas").
     */
    fun lookupSavedValue(addressForm: AddressFormItem.AddressFormField): String? {
        if (addressForm.formElement.fieldName == "area") return currentAddress?.areaName
        return currentAddress?.fieldsAsMap?.get(addressForm.formElement.fieldName)
    }

    fun attachWatcher(addressForm: AddressFormItem.AddressFormField) {
        watcher = FieldTextWatcher(addressForm, this).also { editText.addTextChangedListener(it) }
    }

    companion object {
        @JvmStatic
        fun clearErrorOf(holder: AddressFormViewHolder) {
            holder.resetError()
        }
    }

    public class FieldTextWatcher(
        val field: AddressFormItem.AddressFormField,
        val holder: AddressFormViewHolder
    ) : TextWatcher {

        /**
         * Every edit stores the text and hides the error. It reappears only on the next
         * validateField.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            field.value = s.toString()
            AddressFormViewHolder.clearErrorOf(holder)
        }

        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    }
}
