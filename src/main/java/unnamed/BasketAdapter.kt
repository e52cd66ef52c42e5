/*
 * Shows shopping-cart lines in a RecyclerView with quantity steppers, stock-limit and out-of-stock
 * states, and line removal. Each bind creates a fresh StockManagement and passes it to
 * bindDarkStoreProduct or bindCartProduct. Both bind the StockManagement first, then call
 * bindCommonViews and updateQuantityControls, which read its quantity. The click listeners capture
 * that same holder and StockManagement, so taps change the stepper text and StockManagement in
 * place and post CartUpdatedEvent over EventBus instead of rebinding the row. Cart-wide changes go
 * through the ShoppingCart singleton, followed by RecyclerView notify calls.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductVariation
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

class BasketAdapter(
    val context: Context,
    localShoppingCartProducts: ArrayList<LocalShoppingCartProduct>,
    val currentVendor: Vendor,
    val itemClickListener: ItemClickListener2<LocalShoppingCartProduct>,
    val isCheckout: Boolean,
    val isDarkStore: Boolean,
    val activity: FragmentActivity,
) : RecyclerView.Adapter<BasketAdapter.BasketItemViewHolder>() {

    /**
     * This is the constructor's list itself, not a copy, so additions and replacements made by
     * updateItems also appear in the caller's list until updateItems assigns updatedList here.
     */
    var items = localShoppingCartProducts

    override fun onBindViewHolder(
        holder: BasketItemViewHolder,
        position: Int,
    ) {
        // A new instance on every bind means no stepper state survives recycling; the listeners
        // set in bindCommonViews hold on to this instance until the row is bound again.
        val stockManagement = StockManagement()

        if (isDarkStore) {
            // The dark-store path also passes the product on its own, because bindDarkStoreProduct
            // looks up the cart entry by product rather than using this line.
            val product = items[position].product
            val localShoppingCartProduct = items[position]

            bindDarkStoreProduct(
                holder,
                product,
                stockManagement,
                localShoppingCartProduct,
            )
        } else {
            val localShoppingCartProduct = items[position]

            bindCartProduct(
                holder,
                localShoppingCartProduct,
                stockManagement,
            )
        }
    }



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BasketItemViewHolder {
        // attachToRoot is false because the RecyclerView attaches the returned view itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.basket_item, parent, false)
        return BasketItemViewHolder(itemView)
    }

    /**
     * Handles three cases. If updatedList is longer, only its last element is appended; for
     * example, with 2 items and 4 incoming, just the fourth is added. If both lists are the same
     * size, each line whose quantity rose is replaced and notified alone. Otherwise items is
     * swapped for updatedList and fully refreshed.
     */
    fun updateItems(
        updatedList: ArrayList<LocalShoppingCartProduct>,
    ) {
        // Falls back to a full refresh when no item was appended and no quantity increased
        var updated = true

        if (items.size < updatedList.size) {
            items.add(updatedList.last())
            notifyItemInserted(items.size - 1)
        } else {
            updated = false
            items.forEachIndexed { index, product ->
                if (items.size == updatedList.size && product.quantity < updatedList[index].quantity) {
                    updated = true
                    items[index] = updatedList[index]
                    notifyItemChanged(index)
                }
            }
        }

        if (!updated) {
            items = updatedList
            notifyDataSetChanged()
        }
    }

    /**
     * First notifies the removal of every row, then posts a ProductVariationIdKey for each line.
     * It then empties the ShoppingCart singleton, saves a null cart to CartStorage, and posts
     * CartClearedEvent followed by CartUpdatedEvent.
     */
    fun clearCart() {
        val shoppingCart = ShoppingCart.getInstanceNotNull()

        notifyItemRangeRemoved(0, items.size)

        items.forEach {
            EventBus.post(ProductVariationIdKey(it.productVariation.id))
        }

        shoppingCart.clearAllProducts()

        CartStorage.saveCart(null)

        EventBus.post(CartClearedEvent())

        postCartUpdatedEvent()
    }

    fun removeItemAt(position: Int) {
        // The bounds check also ignores RecyclerView.NO_POSITION (-1), which
        // absoluteAdapterPosition returns for a holder that is not currently bound.
        if (position < items.size && position >= 0) {
            // The order is: post the variation id, remove the line from ShoppingCart, post
            // CartUpdatedEvent, then animate the row out.
            EventBus.post(ProductVariationIdKey(items[position].productVariation.id))

            val shoppingCart = ShoppingCart.getInstanceNotNull()
            shoppingCart.removeProduct(items[position])

            postCartUpdatedEvent()

            notifyItemRemoved(position)
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Caches the row's views once per created holder.
     */
    class BasketItemViewHolder(view: View) : BaseViewHolder(view) {
        val foregroundView: LinearLayout = view.findViewById(R.id.foreground_view)
        val productImage: ImageView = view.findViewById(R.id.product_list_image)
        val title: TextView = view.findViewById(R.id.product_title)
        val description: TextView = view.findViewById(R.id.product_description)
        val currentPrice: TextView = view.findViewById(R.id.product_current_price)
        val oldPrice: TextView = view.findViewById(R.id.product_old_price)
        val outOfStockContainer: View = view.findViewById(R.id.out_of_stock_container)
        val stockLeftLabel: TextView = view.findViewById(R.id.labelStockLeftText)
        val quantityText: TextView = view.findViewById(R.id.quantity_view)
        val addButton: ImageButton = view.findViewById(R.id.add_quantity)
        val removeButton: ImageButton = view.findViewById(R.id.remove_quantity)
        /**
         * The default remove-button tint and quantity-text colours are captured from the freshly
         * inflated layout, so that bindCommonViews can restore them after applyOutOfStockState has
         * greyed them on a recycled row.
         */
        val defaultRemoveTint: ColorStateList? = removeButton.imageTintList
        val defaultQuantityColors: ColorStateList = quantityText.textColors

        /**
         * Returns the foreground layout instead of the item's root view.
         */
        override fun getRootView(): View = foregroundView
    }

    fun bindCommonViews(
        holder: BasketItemViewHolder,
        stockManagement: StockManagement,
        product: Product,
        productVariation: ProductVariation?,
        localShoppingCartProduct: LocalShoppingCartProduct
    ) {
        // Reads stockManagement, so bindProduct must have run before this call.
        holder.quantityText.text = stockManagement.quantity.toString()

        // Every row is reset to its default state because holders are recycled. Without this, a
        // disabled add button, grey tint or visible banner left by an earlier line would carry
        // over.
        holder.outOfStockContainer.visibility = View.GONE
        holder.stockLeftLabel.visibility = View.GONE

        DarkstoreProductUtils.enableAddButton(context, holder.addButton)
        holder.removeButton.isEnabled = true
        holder.removeButton.imageTintList = holder.defaultRemoveTint
        holder.quantityText.setTextColor(holder.defaultQuantityColors)

        // The out-of-stock state applies only at checkout, with a non-null variation that is out
        // of stock and whose stock is tracked.
        if (isCheckout) {
            if (productVariation != null) {
                if (productVariation.isOutOfStock && stockManagement.isStockTracked) {
                    applyOutOfStockState(
                        holder,
                        stockManagement,
                    )
                }
            }
        }

        // Both listeners are replaced on every bind, so a tap always acts on the StockManagement
        // from this row's latest bind.
        holder.addButton.setOnClickListener {
                onAddQuantityClicked(holder, product, stockManagement)

        }

        holder.removeButton.setOnClickListener {
            onRemoveQuantityClicked(
                holder,
                stockManagement,
                product
            )
        }


        // With no image URL, the placeholder drawable is shown with 16dp padding, FIT_CENTER
        // scaling and a grey background.
        if (product.imageUrl.isEmpty()) {
            val padding = AppUtils.dpToPx(16)
            holder.productImage.setPadding(
                padding,
                padding,
                padding,
                padding,
            )

            holder.productImage.scaleType = ImageView.ScaleType.FIT_CENTER

            holder.productImage.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.grey_f8f8f8,
                ),
            )

            holder.productImage.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_darkstores_product_placeholder,
                ),
            )
        } else {
            // The padding is cleared explicitly because a recycled holder may still carry the
            // placeholder padding.
            holder.productImage.setPadding(0, 0, 0, 0)

            holder.productImage.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.white,
                ),
            )

            holder.productImage.scaleType = ImageView.ScaleType.CENTER_CROP

            DarkstoreProductUtils.loadProductImage(
                context,
                holder.productImage,
                product.imageUrl,
            ) {
                // This lambda, passed to loadProductImage, applies the same padded FIT_CENTER
                // layout as the empty-URL branch.
                val padding = AppUtils.dpToPx(16)
                holder.productImage.setPadding(
                    padding,
                    padding,
                    padding,
                    padding,
                )

                holder.productImage.scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }

        holder.foregroundView.setOnClickListener {
            itemClickListener.onItemClick(localShoppingCartProduct)
        }
    }

    /**
     * The add button is always disabled and greyed. The remove button stays usable above quantity
     * 1 so the user can lower the count, for example from 3 to 2. At exactly 1, where a remove tap
     * would delete the line, the remove button is disabled, and its icon and the quantity text
     * turn grey.
     */
    fun applyOutOfStockState(
        holder: BasketItemViewHolder,
        stockManagement: StockManagement,
    ) {
        holder.outOfStockContainer.visibility = View.VISIBLE
        holder.stockLeftLabel.visibility = View.GONE

        holder.addButton.isEnabled = false
        holder.removeButton.isEnabled = stockManagement.quantity != 1

        holder.addButton.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.grey_c4c4c4),
        )

        if (stockManagement.quantity == 1) {
            holder.removeButton.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.grey_c4c4c4),
            )

            holder.quantityText.setTextColor(
                ContextCompat.getColor(context, R.color.grey_c4c4c4),
            )
        }
    }

    /**
     * For dark stores, only the first row holding variationId is refreshed. If no row matches, or
     * the store is not a dark store, the whole list is refreshed. The Unit payload still reaches
     * the two-argument onBindViewHolder, because the payload overload is not overridden here.
     */
    fun refreshVariation(
        variationId: Int,
    ) {
        if (isDarkStore) {
            val position = items.indexOfFirst { it.productVariation.id == variationId }

            if (position != -1) {
                notifyItemChanged(position, Unit)
            } else {
                notifyDataSetChanged()
            }
        } else {
            notifyDataSetChanged()
        }
    }


    fun postCartUpdatedEvent() {
        EventBus.post(CartUpdatedEvent())
    }

    /**
     * When checkCartLimit returns false, the vendor check runs, and only if its callback receives
     * true does the quantity go up by one (for example 2 to 3). When checkCartLimit returns true,
     * the add button is disabled and the stock-left label is shown instead.
     */
    fun onAddQuantityClicked(
        holder: BasketItemViewHolder,
        product: Product,
        stockManagement: StockManagement,
    ) {
        if (!stockManagement.checkCartLimit(product, stockManagement)) {
            ShoppingCart.checkShoppingCartCurrentVendor(
                activity.supportFragmentManager,
                stockManagement.vendor.id,
                null,
                null,
            ) { userClickedYes ->
                if (userClickedYes) {
                    val quantityInt = stockManagement.quantity + 1

                    // The text is updated and CartUpdatedEvent is posted before
                    // stockManagement.quantity changes.
                    setQuantityText(quantityInt, holder)

                    postCartUpdatedEvent()

                    stockManagement.apply {
                        this.quantity = quantityInt
                        // variationId is set only when the product has a first variation id; that
                        // id is converted to Int.
                        product.getFirstVariationId?.let { this.variationId = it.toInt() }
                    }
                }
            }
        } else {
            DarkstoreProductUtils.disableAddButton(context, holder.addButton)

            // The limit label appears only when cheapestVariation is non-null. The out-of-stock
            // banner is hidden so the two are never shown together.
            product.cheapestVariation?.let {
                holder.stockLeftLabel.visibility = View.VISIBLE
                holder.outOfStockContainer.visibility = View.GONE

                DarkstoreProductUtils.updateStockLabel(
                    context,
                    true,
                    holder.stockLeftLabel,
                    it.quantityLimit,
                    it,
                )
            }
        }
    }

    /**
     * Both stock labels are hidden first in every case. Above quantity 1, the count drops by one
     * (3 becomes 2), the add button is re-enabled and CartUpdatedEvent is posted. At 1 or below,
     * the line is removed instead.
     */
    fun onRemoveQuantityClicked(
        holder: BasketItemViewHolder,
        stockManagement: StockManagement,
        product: Product,
    ) {
        val shouldDecrement = stockManagement.quantity > 1

        if (holder.stockLeftLabel.visibility == View.VISIBLE) {
            holder.stockLeftLabel.visibility = View.GONE
        }

        if (holder.outOfStockContainer.visibility == View.VISIBLE) {
            holder.outOfStockContainer.visibility = View.GONE
        }

        if (shouldDecrement) {
            val newQuantity = stockManagement.quantity - 1

            hideStockLeftLabel(holder)

            DarkstoreProductUtils.enableAddButton(context, holder.addButton)

            setQuantityText(newQuantity, holder)

            stockManagement.apply {
                quantity = newQuantity
                product.getFirstVariationId?.let { variationId = it.toInt() }
            }

            postCartUpdatedEvent()
        } else {
            // removeItemAt posts CartUpdatedEvent itself. CartClearedEvent is posted as well once
            // items has no lines left.
            removeItemAt(holder.absoluteAdapterPosition)

            if (items.size == 0) {
                EventBus.post(CartClearedEvent())
            }
        }
    }

    fun bindCartProduct(
        holder: BasketItemViewHolder,
        localShoppingCartProduct: LocalShoppingCartProduct,
        stockManagement: StockManagement,
    ) {
        val product = localShoppingCartProduct.product
        val productVariation = localShoppingCartProduct.productVariation

        // Regular rows bind stockManagement to their own cart line. Dark-store rows look theirs up
        // through stockManagement.getCartProduct.
        stockManagement.bindProduct(localShoppingCartProduct.product, currentVendor, localShoppingCartProduct)

        holder.apply {
            title.text = product.name

            // An empty subtitle hides the description row instead of leaving a blank line.
            val subtitle = ProductSubtitleFormatter.format(localShoppingCartProduct)
            if (subtitle.isEmpty()) {
                description.visibility = View.GONE
            } else {
                description.visibility = View.VISIBLE
                description.text = subtitle
            }

            localShoppingCartProduct.totalCost
            currentPrice.text = localShoppingCartProduct.totalCostFormatted

            // The struck-through old price is shown only when totalCostWithoutDiscount is above
            // zero.
            if (localShoppingCartProduct.totalCostWithoutDiscount > 0) {
                oldPrice.visibility = View.VISIBLE
                oldPrice.text = localShoppingCartProduct.totalCostWithoutDiscountFormatted

                // The strike-through flag is OR-ed in, which keeps any other paint flags already
                // set on the view.
                oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                oldPrice.visibility = View.GONE
            }
        }

        bindCommonViews(holder, stockManagement, product, productVariation, localShoppingCartProduct)

        updateQuantityControls(holder, stockManagement, productVariation)
    }

    /**
     * Binds stockManagement to whatever cart entry getCartProduct finds for this product, not to
     * the passed line. The description is always hidden. Prices come from cheapestProductVariation
     * and are left untouched when it is null. The quantity controls use cheapestVariation instead.
     */
    fun bindDarkStoreProduct(
        holder: BasketItemViewHolder,
        product: Product,
        stockManagement: StockManagement,
        localShoppingCartProduct: LocalShoppingCartProduct,
    ) {
        stockManagement.bindProduct(
            product,
            currentVendor,
            stockManagement.getCartProduct(product),
        )

        holder.title.text = product.name
        holder.description.visibility = View.GONE

        if (product.cheapestProductVariation != null) {
            holder.currentPrice.text = product.cheapestProductVariation?.priceFormatted
            holder.oldPrice.text =
                    product.cheapestProductVariation?.priceWithoutDiscountFormatted

            holder.oldPrice.paintFlags = holder.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        bindCommonViews(holder, stockManagement, product, product.cheapestProductVariation, localShoppingCartProduct)

        updateQuantityControls(holder, stockManagement, product.cheapestVariation)
    }

    /**
     * Changes only the displayed number; callers update stockManagement.quantity separately.
     */
    fun setQuantityText(
        quantity: Int,
        holder: BasketItemViewHolder,
    ) {
        holder.quantityText.text = quantity.toString()
    }

    fun hideStockLeftLabel(holder: BasketItemViewHolder) {
        if (holder.stockLeftLabel.visibility == View.VISIBLE) {
            holder.stockLeftLabel.visibility = View.GONE
        }
    }

    /**
     * At quantity 0 the stock label is hidden. Otherwise, with a non-null variation whose
     * quantityLimit equals the tracked quantity (for example limit 5, quantity 5), the add button
     * is disabled and the label is shown; at quantity 4 the label is hidden. With a null variation
     * and a non-zero quantity, nothing changes.
     */
    fun updateQuantityControls(
        holder: BasketItemViewHolder,
        stockManagement: StockManagement,
        cheapestVariation: ProductVariation?,
    ) {
        if (stockManagement.quantity == 0) {
            holder.stockLeftLabel.visibility = View.GONE
        } else {
            cheapestVariation?.let { variation ->
                if (variation.quantityLimit == stockManagement.quantity && stockManagement.isStockTracked) {
                    DarkstoreProductUtils.disableAddButton(context, holder.addButton)
                    DarkstoreProductUtils.updateStockLabel(
                        context,
                        stockManagement.quantity == variation.quantityLimit,
                        holder.stockLeftLabel,
                        variation.quantityLimit,
                        variation,
                    )
                } else {
                    holder.stockLeftLabel.visibility = View.GONE
                }
            }
        }
    }
}
