/*
 * Shows checkout cart lines in a RecyclerView. setItems swaps in the list and rebinds all rows,
 * and onBindViewHolder fills each recycled holder with price, name, quantity and a description.
 * Availability, plus the product status when CheckoutViewModel's vendor uses stock management,
 * decides between disableItem (struck-through text, no click) and enableItem (plain text, clicks
 * report the position to the observer). Binding a QUANTITY_UNAVAILABLE row also writes its
 * quantity into the shared ShoppingCart.
 */
package unnamed

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.data.models.checkout.VendorCartProductResult
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R

/**
 * Clicks on enabled rows pass the bound adapter position to observer; disabled rows have no
 * listener, so observer never hears of them.
 */
class CheckoutItemAdapter(
    private val context: Context,
    private val observer: Observer<Int>
) : RecyclerView.Adapter<CheckoutItemAdapter.CheckoutItemViewHolder>() {

    private var items: ArrayList<VendorCartProductResult> = ArrayList()

    /**
     * Keeps the caller's list itself rather than a copy; later edits to it show only after another
     * notify call.
     */
    fun setItems(items: ArrayList<VendorCartProductResult>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItem(position: Int): VendorCartProductResult {
        return items.get(position)
    }

    private fun onItemClicked(itemSelectionObserver: Observer<Int>, position: Int, view: View?) {
        itemSelectionObserver.onChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckoutItemViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_checkout, parent, false)
        return CheckoutItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CheckoutItemViewHolder, position: Int) {
        val item: VendorCartProductResult = items.get(position)
        holder.valueView.setText(AppUtils.formatCurrency(item.totalPrice))
        holder.titleView.setText(item.name)
        // Holders are recycled, so a stock-left label left over from an earlier
        // QUANTITY_UNAVAILABLE row must be hidden again.
        holder.stockLeftView.setVisibility(View.GONE)
        // With stock management the status branch below can override this, e.g. an unavailable
        // item with status NONE ends enabled.
        if (!item.isAvailable) {
            holder.outOfStockView.setVisibility(View.VISIBLE)
            holder.outOfStockView.setCustomText(R.string.NEXTGEN_PRODUCT_UNAVAILABLE)
            disableItem(holder)
        } else {
            enableItem(position, holder)
        }
        holder.descriptionView.setVisibility(View.VISIBLE)
        // The first test uses isNullOrBlank but the fallbacks use isNullOrEmpty: variation "Large"
        // with options "  " shows "Large", while no variation with options "  " shows the blank
        // text.
        if (!item.variationName.isNullOrEmpty() && !item.selectedOptionsText.isNullOrBlank()) {
            holder.descriptionView.setText(
                context.getString(
                    R.string.NEXTGEN_CHECKOUT_ITEM_DESCRIPTION,
                    item.variationName,
                    item.selectedOptionsText
                )
            )
        } else if (!item.variationName.isNullOrEmpty()) {
            holder.descriptionView.setText(item.variationName)
        } else if (!item.selectedOptionsText.isNullOrEmpty()) {
            holder.descriptionView.setText(item.selectedOptionsText)
        } else {
            holder.descriptionView.setVisibility(View.GONE)
        }
        // The vendor is read on every bind; a null vendor or one without stock management skips
        // all status handling.
        val vendor: Vendor? = CheckoutViewModel.getVendor()
        if (vendor != null && vendor.hasStockManagement()) {
            val productStatusUpdate: ProductStatusUpdate? = item.productStatusUpdate
            // A null status matches no case and falls to else, leaving the state set by the
            // availability check.
            when (productStatusUpdate) {
                ProductStatusUpdate.OUT_OF_STOCK -> {
                    holder.outOfStockView.setVisibility(View.VISIBLE)
                    holder.outOfStockView.setCustomText(R.string.NEXTGEN_PRODUCT_OUT_OF_STOCK)
                    disableItem(holder)
                }
                ProductStatusUpdate.INACTIVE -> {
                    holder.outOfStockView.setVisibility(View.VISIBLE)
                    holder.outOfStockView.setCustomText(R.string.NEXTGEN_PRODUCT_UNAVAILABLE)
                    disableItem(holder)
                }
                ProductStatusUpdate.QUANTITY_UNAVAILABLE -> {
                    holder.stockLeftView.setVisibility(View.VISIBLE)
                    // Runs as a side effect of binding, so it repeats each time this row is
                    // rebound, such as on scrolling back or after setItems.
                    ShoppingCart.getInstanceNotNull().updateCartProduct(item.productIdentifier, item.quantity)
                    // The stock-left string is used as a format pattern with the quantity as its
                    // one argument, e.g. quantity 2 passes "2".
                    holder.stockLeftView.setText(
                        String.format(
                            StringResolver.getString(
                                context,
                                R.string.NEXTGEN_STOCK_LEFT
                            ), item.quantity.toString()
                        )
                    )
                    // enableItem hides outOfStockView and restores the click listener, so an item
                    // disabled above ends clickable while showing the stock-left label.
                    enableItem(position, holder)
                }
                ProductStatusUpdate.NONE -> {
                    enableItem(position, holder)
                    holder.stockLeftView.setVisibility(View.GONE)
                }
                else -> {
                }
            }
        } else if (!item.isAvailable) {
            holder.outOfStockView.setVisibility(View.VISIBLE)
            holder.outOfStockView.setCustomText(R.string.NEXTGEN_PRODUCT_UNAVAILABLE)
            disableItem(holder)
        }
        holder.quantityView.setText(
            context.getString(
                R.string.NEXTGEN_CHECKOUT_ITEM_QUANTITY,
                item.quantity.toString()
            )
        )
    }

    /**
     * ORs in the strike-through bit on the four text views, keeping other paint flags, and drops
     * the click listener; callers set outOfStockView themselves.
     */
    fun disableItem(holder: CheckoutItemViewHolder) {
        holder.titleView.paintFlags = holder.titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.descriptionView.paintFlags = holder.descriptionView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.quantityView.paintFlags = holder.quantityView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.valueView.paintFlags = holder.valueView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.foreground.setOnClickListener(null)
    }

    /**
     * Clears only the strike-through bit, e.g. underline plus strike-through leaves underline. The
     * listener captures position at bind time and reports that value until rebound.
     */
    fun enableItem(position: Int, holder: CheckoutItemViewHolder) {
        holder.titleView.paintFlags = holder.titleView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.descriptionView.paintFlags = holder.descriptionView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.quantityView.paintFlags = holder.quantityView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.valueView.paintFlags = holder.valueView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        holder.outOfStockView.setVisibility(View.GONE)
        holder.foreground.setOnClickListener({ it: View? -> onItemClicked(observer, position, it) })
    }

    /**
     * Finds the seven child views once when the holder is created; getRootView returns the
     * foreground layout rather than itemView.
     */
    class CheckoutItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val foreground: ConstraintLayout
        val quantityView: FoodPandaTextView
        val valueView: FoodPandaTextView
        val titleView: FoodPandaTextView
        val descriptionView: FoodPandaTextView
        val outOfStockView: FoodPandaTextView
        val stockLeftView: FoodPandaTextView
        override fun getRootView(): View {
            return foreground
        }

        init {
            foreground = itemView.findViewById(R.id.foreground_view)
            quantityView = itemView.findViewById(R.id.tv_quantity)
            valueView = itemView.findViewById(R.id.tv_value)
            titleView = itemView.findViewById(R.id.tv_title)
            descriptionView = itemView.findViewById(R.id.tv_description)
            outOfStockView = itemView.findViewById(R.id.tvOutOfStock)
            stockLeftView = itemView.findViewById(R.id.tvStockLeft)
        }
    }
}
