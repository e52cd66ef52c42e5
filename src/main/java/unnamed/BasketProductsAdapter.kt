/*
 * Inflates one order_status_product_list_item row per product and binds its quantity, name and
 * formatted line total. The item count comes from products, and a null list counts as empty.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.checkout.VendorCartProductResult
import com.jumiafood.android.R

/**
 * The products of an order: quantity (when more than one), name and line total. The rows take
 * clicks only when the list is not read-only.
 */
class BasketProductsAdapter(
    val context: Context?,
    val products: List<VendorCartProductResult>?,
    val clickListener: View.OnClickListener?,
    val readOnly: Boolean
) : RecyclerView.Adapter<BasketProductsAdapter.ProductViewHolder>() {

    /**
     * Rows are not attached to the parent at inflation, because RecyclerView adds them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.order_status_product_list_item, parent, false))

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // products is non-null whenever this runs, because getItemCount reports zero rows for a
        // null list and so nothing is bound.
        holder.bind(products!![position])
    }

    override fun getItemCount(): Int = products?.size ?: 0

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: FoodPandaTextView = itemView.findViewById(R.id.productTitle)
        private val price: FoodPandaTextView = itemView.findViewById(R.id.productPrice)
        private val quantity: FoodPandaTextView = itemView.findViewById(R.id.productQuantity)

        fun bind(product: VendorCartProductResult) {
            // A quantity of one or less hides the quantity view. For a quantity of 3, it shows
            // NEXTGEN_QUANTITY_TIMES formatted with "3".
            if (product.quantity > 1) {
                quantity.setFormattedText(R.string.NEXTGEN_QUANTITY_TIMES, product.quantity.toString())
                quantity.visibility = View.VISIBLE
            } else {
                quantity.visibility = View.GONE
            }
            title.resetTranslation()
            title.setCustomText(product.productNameWithoutQuantity)
            price.text = AppUtils.formatCurrency(product.totalPrice)
            // readOnly is fixed for the adapter. Either every row gets the same clickListener,
            // which may be null, or no row has a listener set here.
            if (!readOnly) itemView.setOnClickListener(clickListener)
        }
    }
}
