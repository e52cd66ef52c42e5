package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.mvvm.data.models.AddressFormItem
import com.jumiafood.android.R
import unnamed.AddressHelper.isFieldInvalid

/**
 * The address form: one row per field of the country's address form, and the header rows between
 * them. An edit form starts from the address's saved values.
 */
class AddressFieldsAdapter(
    val formItems: ArrayList<AddressFormItem>,
    private val address: Address?,
    private val isEditForm: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val stringResolver = StringResolver.create()

    /** The form's fields, in order. */
    val items: ArrayList<AddressFormItem.AddressFormField>
        get() = ArrayList(formItems.filterIsInstance<AddressFormItem.AddressFormField>())

    /**
     * True when every required field has a valid value. Otherwise the form is shown again with the
     * errors of the fields that fail.
     */
    fun isValid(): Boolean {
        val valid = items.none { it.formElement.isRequired && (it.value.isEmpty() || it.isFieldInvalid()) }
        if (!valid) {
            items.forEach {
                it.isFirstBind = false
                it.showFormError = true
            }
            notifyDataSetChanged()
        }
        return valid
    }

    override fun getItemCount(): Int = formItems.size

    override fun getItemViewType(position: Int): Int =
        if (formItems[position] is AddressFormItem.AddressFormField) FIELD else ADDITIONAL_INFO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == FIELD) {
            AddressFormViewHolder(stringResolver, inflater.inflate(R.layout.item_address_form_field, parent, false), address, isEditForm)
        } else {
            AddressFormViewHolder2(parent.context, inflater.inflate(R.layout.item_address_form_info, parent, false), stringResolver)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = formItems[position]) {
            is AddressFormItem.AddressFormField -> (holder as AddressFormViewHolder).bindField(item)
            is AddressFormItem.AddressFormAdditionalInfo -> (holder as AddressFormViewHolder2).bindAdditionalInfo(item)
        }
    }

    companion object {
        private const val FIELD = 0
        private const val ADDITIONAL_INFO = 1
    }
}
