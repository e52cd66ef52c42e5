/*
 * Binds the additional-info header of an address form row. The title comes from the item's string
 * resource and the label is a fixed optional-field string, and each is passed through
 * StringResolver before it is shown. The optional label appears only when the item is not
 * required.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.AddressFormItem
import com.jumiafood.android.R

class AddressFormViewHolder2 (
    val context: Context,
    itemView: View,
    val translationUtils: StringResolver) : RecyclerView.ViewHolder(itemView) {

    fun bindAdditionalInfo(additionalInfo: AddressFormItem.AddressFormAdditionalInfo) {
        val formTitle: TextView = itemView.findViewById<FoodPandaTextView>(R.id.formTitle_TV)
        val optionalTitle = itemView.findViewById<FoodPandaTextView>(R.id.optionalTitle_TV)
        formTitle.text = translationUtils.resolve(context , null, context.getString(additionalInfo.titleStringRes))
        optionalTitle.text = translationUtils.resolve(context, null, context.getString(R.string.NEXTGEN_FIELD_OPTIONAL))
        // Required fields hide the label with GONE, so it takes up no layout space.
        if (additionalInfo.isRequired) {
            optionalTitle.visibility = View.GONE
        } else {
            optionalTitle.visibility = View.VISIBLE
        }
    }

}
