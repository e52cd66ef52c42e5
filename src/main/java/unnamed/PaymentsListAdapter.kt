/*
 * Binds each payment method as a row with its name, an optional description, an optional image and
 * a radio button. The checked state comes from CheckoutViewModel's selected payment type, compared
 * by id, so the adapter keeps no selection of its own. After the selection changes, the caller
 * must rebind for the radios to update. The wallet balance also comes from CheckoutViewModel. Taps
 * on the row and on the radio both go to the listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R

/**
 * The payment methods of one tab. The method chosen for this checkout is checked; the wallet row
 * shows the wallet balance. A tap is handed to [listener] with the row's position.
 */
class PaymentsListAdapter(
    private val context: Context?,
    private val paymentTypes: ArrayList<PaymentType>,
    private val listener: Listener
) : RecyclerView.Adapter<PaymentsListAdapter.PaymentViewHolder>() {

    interface Listener {
        fun onPaymentSelected(position: Int, view: View?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_type, parent, false)
        return PaymentViewHolder(view)
    }

    override fun getItemCount(): Int = paymentTypes.size

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val paymentType = paymentTypes[position]
        holder.title.text = paymentType.name
        holder.subtitle.text = paymentType.description
        // A null or empty description hides the subtitle instead of leaving a blank line.
        holder.subtitle.visibility = if (paymentType.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A null selection leaves every radio unchecked; rows sharing the selected id would all be
        // checked.
        holder.radio.isChecked = CheckoutViewModel.getPaymentType()?.id == paymentType.id

        val balance = CheckoutViewModel.getWalletBalance()
        // The balance shows only when the type code contains JPAY, the method is not an agreement
        // and the balance is above zero; for example, a balance of 0.0 hides it.
        if (paymentType.typeCode?.contains(PaymentType.JPAY) == true && !paymentType.isAgreement && balance > 0.0) {
            holder.value.text = AppUtils.formatCurrency(balance)
            holder.value.visibility = View.VISIBLE
        } else {
            holder.value.visibility = View.GONE
        }

        // The image is hidden when there is no file name or no context to load it with.
        if (!paymentType.filename.isNullOrEmpty() && context != null) {
            holder.image.visibility = View.VISIBLE
            Glide.with(context).load(paymentType.filename).into(holder.image)
        } else {
            holder.image.visibility = View.GONE
        }

        holder.itemView.setOnClickListener { listener.onPaymentSelected(holder.adapterPosition, it) }
        // The radio takes its own clicks, so it reports them too; without this, tapping the radio
        // would check it without reaching the listener.
        holder.radio.setOnClickListener { listener.onPaymentSelected(holder.adapterPosition, it) }
    }

    class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.paymentRadioButton)
        val image: ImageView = view.findViewById(R.id.paymentImage)
        val title: TextView = view.findViewById(R.id.paymentTitle)
        val subtitle: TextView = view.findViewById(R.id.paymentSubTitle)
        val value: TextView = view.findViewById(R.id.paymentValue)
    }
}
