package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

/**
 * Binds a product card whose add, plus and minus controls change one StockManagement quantity per
 * bind and keep the card's widgets in step with it. bindProduct runs the base binding first. It
 * then builds a fresh StockManagement, seeds it from the product, its matched vendor and the cart
 * quantity, and sets the name, the quantity editor or add image, and the stock labels. Every click
 * listener closes over that same StockManagement and product, so a rebind replaces both. Add and
 * plus change state only after ShoppingCart.checkShoppingCartCurrentVendor reports true, while
 * minus acts at once.
 */
class ProductCardViewHolder(
    view: View,
    private val openProductDetails: Observer<Product>?,
    private val activity: FragmentActivity?,
    private val isOrderAgain:Boolean,
    private val isFromDarkstoreHomePage:Boolean,
    private val onCartUpdated: (() -> Unit)? = null,
    private val isFromMainHomepage:Boolean=false,
    isGrid: Boolean = true
) : ProductViewHolder(view,isFromMainHomepage) {
    /**
     * Item view's context, used for every DarkstoreProductUtils call that enables, disables or
     * relabels.
     */
    private val context2 = itemView.context
    private val rootLayout = view.findViewById<ConstraintLayout>(R.id.root)
    private val addProductImage = view.findViewById<ImageView>(R.id.image_add_product)
    private val editQuantityLayout = view.findViewById<ConstraintLayout>(R.id.edit_quantity)
    private val quantityText = view.findViewById<TextView>(R.id.quantity)
    private val addButton = view.findViewById<ImageView>(com.jumiafood.android.R.id.add)
    private val removeButton = view.findViewById<ImageView>(R.id.remove)
    private val outOfStockLabel = view.findViewById<TextView>(R.id.out_of_stock_label)
    private val onlyXLeftLabel = view.findViewById<TextView>(R.id.only_x_left_label)

    init {
        // In grid mode the card fills its cell's width and wraps its height; otherwise the
        // inflated layout params stay as they are.
        if (isGrid) {
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * With tracked stock, out of stock hides the add image and limit label and shows the
     * out-of-stock label; in stock shows the add image, hides the out-of-stock label and leaves
     * the limit label alone. Untracked stock shows the add image and hides the out-of-stock label.
     */
    private fun updateStockVisibility(stockManagement: StockManagement, isOutOfStock: Boolean) {
        if (stockManagement.isStockTracked()) {
            if (isOutOfStock) {
                addProductImage.visibility = View.GONE
                outOfStockLabel.visibility = View.VISIBLE
                onlyXLeftLabel.visibility = View.GONE
            } else if (!isOutOfStock) {
                addProductImage.visibility = View.VISIBLE
                outOfStockLabel.visibility = View.GONE
            }
        } else {
            outOfStockLabel.visibility = View.GONE
            addProductImage.visibility = View.VISIBLE
            outOfStockLabel.visibility = View.GONE
        }
    }

    /**
     * The plus button is re-enabled first. Then, for a tracked, in-stock product with a cheapest
     * variation, the limit label is refreshed; isDisabled is true only when the quantity equals
     * quantityLimit, e.g. 3 in cart with a limit of 3.
     */
    private fun updateAddButtonState(stockManagement: StockManagement, product: Product) {
        DarkstoreProductUtils.enableAddButton(context2, addButton)
        if (!product.isOutOfStock() && stockManagement.isStockTracked()) {
            val variation = product.cheapestVariation
            variation?.let { variationNonNull ->
                val isDisabled =
                    stockManagement.getQuantity() == variationNonNull.quantityLimit

                DarkstoreProductUtils.updateStockLabel(
                    context2,
                    isDisabled,
                    onlyXLeftLabel,
                    variationNonNull.quantityLimit,
                    variationNonNull
                )
            }
        }
    }

    override fun bindProduct(product: Product?, vendors: List<Vendor>?, menues: List<Menu>?) {
        super.bindProduct(product, vendors, menues)
        // Created on every bind and initialized only when findVendor returns a vendor; all
        // listeners below read and write this one instance.
        val stockManagement = StockManagement()
        product?.let {
            val vendor: Vendor? = findVendor(it, vendors)

            vendor?.let { vendor ->

                stockManagement.initialize(
                    product, vendor,
                    stockManagement.getCartQuantity(product)
                )
            }
            // Enabled up front because a recycled holder may still carry a plus button disabled by
            // an earlier product at its limit.
            DarkstoreProductUtils.enableAddButton(context2,addButton)
            updateAddButtonState(stockManagement,product)

            // A trailing newline follows the name (empty when null), so the text always spans at
            // least two lines.
            val multiLineText = StringBuilder()
                .append(product.name ?: "")
                .append('\n')
                .toString()
            productNameView.text =multiLineText
            // Opens details with stockManagement's product. On the main homepage it also taps
            // whichever add control has VISIBLE set, trying the add image before the plus button.
            // Analytics are logged per source flag.
            rootLayout.setOnClickListener {
                openProductDetails?.onChanged(stockManagement.getProduct())
                if (isFromMainHomepage) {
                    if (addProductImage.isVisible) {
                        addProductImage.performClick()
                    } else if (addButton.isVisible) {
                        addButton.performClick()
                    }
                }
                if (isFromDarkstoreHomePage){
                    FirebaseEventTracker.getInstance()
                        .logItemSelected(product.id, if (isOrderAgain) SliderType.ORDER_AGAIN_SLIDER else
                            SliderType.MENU_SLIDER)
                }
                if (isFromMainHomepage)
                    // findVendor runs again at click time rather than reusing the vendor found
                    // during binding.
                    FirebaseEventTracker.getInstance().logRecoProductClick(product,findVendor(product,vendors))
            }

            // A nonzero quantity swaps the add image for the quantity editor. When tracked stock
            // has reached the limit, plus is disabled and the label refreshed; otherwise the limit
            // label is hidden.
            if (stockManagement.getQuantity() != 0) {
                addProductImage.visibility = View.GONE
                editQuantityLayout.visibility = View.VISIBLE
                quantityText.text = stockManagement.getQuantity().toString()

                // Null when there is no cheapest variation. Then the equality below is false, e.g.
                // null against 2, and the limit label is hidden.
                val quantityLimit = product.cheapestVariation?.quantityLimit

                if (quantityLimit == stockManagement.getQuantity() && stockManagement.isStockTracked()) {
                    DarkstoreProductUtils.disableAddButton(context2, addButton)
                    product.cheapestVariation?.let { cheapestVariation ->
                        val isDisabled =
                            stockManagement.getQuantity() == quantityLimit

                        DarkstoreProductUtils.updateStockLabel(
                            context2,
                            isDisabled,
                            onlyXLeftLabel,
                            quantityLimit,
                            cheapestVariation
                        )
                    }

                } else {
                    onlyXLeftLabel.visibility = View.GONE
                }
            } else {
                addProductImage.visibility = View.VISIBLE
                editQuantityLayout.visibility = View.GONE
            }

            // Reads cheapestProductVariation, not cheapestVariation. It runs after the quantity
            // block, so for tracked stock its add-image visibility overrides the choice made
            // there.
            val cheapestProductVariation = product.cheapestProductVariation
            cheapestProductVariation?.let { variation ->
                updateStockVisibility(stockManagement, variation.isOutOfStock)
            }

            // Once the vendor check reports true, the quantity starts at 1 and the limit label is
            // refreshed. With quantityLimit 1 on tracked stock, that label receives true at once.
            // The first variation id is then stored as an Int.
            addProductImage.setOnClickListener {
                val vendor: Vendor = stockManagement.getVendor()
                ShoppingCart.checkShoppingCartCurrentVendor(
                    activity?.supportFragmentManager,
                    vendor.id,
                    vendor.name,
                    vendor
                ) { isCurrentShoppingCartCleared: Boolean ->
                    if (isCurrentShoppingCartCleared) {
                        addProductImage.visibility = View.GONE
                        editQuantityLayout.visibility = View.VISIBLE
                        stockManagement.setQuantity(1)
                        quantityText.text = stockManagement.getQuantity().toString()
                        product.cheapestVariation?.let { variation ->
                            val isOutOfStock =
                                stockManagement.getQuantity() == variation.quantityLimit && stockManagement.isStockTracked()

                            DarkstoreProductUtils.updateStockLabel(
                                context2,
                                isOutOfStock,
                                onlyXLeftLabel,
                                variation.quantityLimit,
                                variation
                            )
                        }
                        product.getFirstVariationId?.let { variationId ->
                            stockManagement.setVariationId(variationId.toInt())
                        }
                        onCartUpdated?.invoke()
                    }
                }
            }


            addButton.setOnClickListener {

                // Computed at click time, before the asynchronous vendor check, so it is the
                // quantity seen on tap plus one.
                val newQuantity = stockManagement.getQuantity() + 1

                // Without a cheapest variation the tap does nothing, not even the vendor check.
                product.cheapestVariation?.let { variation ->

                    ShoppingCart.checkShoppingCartCurrentVendor(
                        activity?.supportFragmentManager,
                        stockManagement.getVendor().id,
                        stockManagement.getVendor().name,
                        stockManagement.getVendor()
                    ) { isCurrentShoppingCartCleared: Boolean ->

                        if (isCurrentShoppingCartCleared) {
                            // When checkCartLimit returns false the quantity rises to newQuantity.
                            // When it returns true the quantity stays, plus is disabled and the
                            // limit label is refreshed.
                            if (!stockManagement.checkCartLimit(product, stockManagement)) {
                                stockManagement.setQuantity(newQuantity)

                                quantityText.text = stockManagement.getQuantity().toString()

                                product.getFirstVariationId?.let { variationId ->
                                    stockManagement.setVariationId(variationId.toInt())
                                }
                            } else {

                                DarkstoreProductUtils.disableAddButton(context2, addButton)

                                val isOutOfStock = stockManagement.getQuantity() ==
                                        variation.quantityLimit &&
                                        stockManagement.isStockTracked()

                                DarkstoreProductUtils.updateStockLabel(
                                    context2,
                                    isOutOfStock,
                                    onlyXLeftLabel,
                                    variation.quantityLimit,
                                    variation
                                )
                            }
                            onCartUpdated?.invoke()
                        }
                    }
                }
            }

            // Minus skips the vendor check. It re-enables plus and hides the limit label because
            // the quantity is dropping, then decrements. Reaching 0 returns the card to the add
            // image. onCartUpdated runs on every tap.
            removeButton.setOnClickListener {

                DarkstoreProductUtils.enableAddButton(context2, addButton)

                onlyXLeftLabel.visibility = View.GONE

                stockManagement.setQuantity(stockManagement.getQuantity() - 1)

                quantityText.text = stockManagement.getQuantity().toString()

                if (stockManagement.getQuantity() == 0) {
                    stockManagement.setQuantity(0)

                    addProductImage.visibility = View.VISIBLE
                    editQuantityLayout.visibility = View.GONE
                }
                product.getFirstVariationId?.let { variationId ->
                    stockManagement.setVariationId(variationId.toInt())
                }
                onCartUpdated?.invoke()
            }
        }
    }

    /**
     * INVISIBLE hides the struck-through price but keeps its layout space; no other view is reset
     * here.
     */
    override fun resetState() {
        strikeThroughPriceView.visibility = View.INVISIBLE
    }
}
