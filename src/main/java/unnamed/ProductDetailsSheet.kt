/*
 * Lets the user put one product in the cart and change its quantity. onCreate seeds
 * StockManagement with the quantity already in the cart, and onViewCreated binds the views and
 * picks the first state. Every change writes StockManagement first, then refreshes the quantity
 * text, stock message and total, and ends with notifyBasket. Adding goes through
 * ShoppingCart.checkShoppingCartCurrentVendor, and the quantity changes only inside its callback
 * when shouldProceed is true.
 */
package unnamed

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jumiafood.android.R

/**
 * Bottom sheet for one product: price, description, stock messages and a quantity stepper bound to
 * StockManagement. The secondary constructor keeps product and vendor in the arguments, so a sheet
 * the system recreates still has them; onCreate builds stockManagement from them.
 */
class ProductDetailsSheet() : BottomSheetDialogFragment() {

    /**
     * The getters read the arguments on every access. A missing arguments bundle or missing key
     * throws, so they are valid only after the secondary constructor has set the arguments.
     */
    val product: Product get() = requireArguments().getParcelable("product")!!
    val vendor: Vendor get() = requireArguments().getParcelable("vendor")!!
    /**
     * getBoolean returns false when the key is absent.
     */
    private val checkoutRecommendation: Boolean get() = requireArguments().getBoolean("checkout_recommendation")
    /**
     * Built in onCreate, so every method below relies on onCreate having run first.
     */
    lateinit var stockManagement: StockManagement

    /**
     * These view fields are assigned only in onViewCreated. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ivClose: ImageView
    lateinit var ivProductImage: ImageView
    lateinit var tvProductDiscount: TextView
    lateinit var tvProductPrice: TextView
    lateinit var tvProductName: TextView
    lateinit var tvProductDescription: TextView
    lateinit var tvOnlyXLeft: TextView
    lateinit var tvOutOfStock: TextView

    lateinit var btnAddToCart: Button

    lateinit var clEditQuantity: ConstraintLayout
    lateinit var ivRemove: ImageView
    lateinit var tvQuantity: TextView
    lateinit var ivAdd: ImageView
    lateinit var tvTotal: TextView

    constructor(product: Product, vendor: Vendor, isCheckoutRecommendation: Boolean = false) : this() {
        arguments = Bundle().apply {
            putParcelable("product", product)
            putParcelable("vendor", vendor)
            putBoolean("checkout_recommendation", isCheckoutRecommendation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in the view callbacks.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)

        stockManagement = StockManagement()
        // getCartQuantity is asked on the fresh instance before initialize, so the sheet opens at
        // whatever quantity the cart already holds for this product.
        stockManagement.initialize(product, vendor, stockManagement.getCartQuantity(product))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_darkstores_simple_product_details, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Forces the sheet fully open instead of stopping at its peek height. The check skips this
        // if the dialog is not a BottomSheetDialog.
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val behavior = dialog.behavior
            if (behavior != null) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        ivClose = view.findViewById(R.id.close_item_details)
        ivProductImage = view.findViewById(R.id.product_image)
        tvProductDiscount = view.findViewById(R.id.product_discount)
        tvProductPrice = view.findViewById(R.id.product_price)

        tvProductName = view.findViewById(R.id.product_name)
        tvProductDescription = view.findViewById(R.id.product_description)
        tvOnlyXLeft = view.findViewById(R.id.only_x_left)
        tvOutOfStock = view.findViewById(R.id.out_of_stock)

        btnAddToCart = view.findViewById(R.id.add_to_cart_button)
        clEditQuantity = view.findViewById(R.id.edit_quantity)
        ivRemove = view.findViewById(R.id.remove)
        ivAdd = view.findViewById(R.id.add)
        tvQuantity = view.findViewById(R.id.quantity)
        tvTotal = view.findViewById(R.id.total)

        // The local reads the arguments once, and the binding below uses it instead of the getter.
        val product = product

        tvProductName.text = product.name
        val description = product.description
        // A null or empty description hides the view entirely rather than leaving an empty gap.
        if (description.isNullOrEmpty()) {
            tvProductDescription.visibility = View.GONE
        } else {
            tvProductDescription.text = product.description
        }

        // Without a cheapest variation, both price texts keep their layout defaults.
        if (product.cheapestVariation != null) {
            tvProductPrice.text = product.cheapestVariation?.priceFormatted
            tvProductDiscount.text = product.cheapestVariation?.priceWithoutDiscountFormatted
        }

        // The flag is OR-ed in, so the strike-through is added while the existing paint flags
        // stay.
        tvProductDiscount.paintFlags = tvProductDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // A quantity already in the cart opens the stepper. Zero opens the add button.
        if (stockManagement.quantity > 0) {
            btnAddToCart.visibility = View.GONE
            clEditQuantity.visibility = View.VISIBLE

            tvQuantity.text = stockManagement.quantity.toString()
        } else {
            btnAddToCart.visibility = View.VISIBLE
            clEditQuantity.visibility = View.GONE
        }

        // An empty URL hides the image. If the fragment has no context, loading is skipped and the
        // view stays visible.
        if (product.imageUrl.length > 0) {
            val context = context
            if (context != null) {
                DarkstoreProductUtils.loadProductImage(context, ivProductImage, product.imageUrl)
            }
        } else {
            ivProductImage.visibility = View.GONE
        }


        /*
         * Out of stock
         */

        showStockMessage(StockStatus.DEFAULT)
        // DEFAULT first clears both messages, and the out-of-stock state is applied only when
        // stock is tracked.
        if (product.cheapestProductVariation?.isOutOfStock == true && stockManagement.isStockTracked) {
            showStockMessage(StockStatus.OUT_OF_STOCK)
        }

        // This runs after the visibility state is set, so a quantity already at the limit shows
        // its message at once.
        applyStockLimit(stockManagement)
        updateTotal()
        bindClickListeners()

        product.cheapestProductVariation?.let {
            FirebaseEventTracker.getInstance().logItemId(it.id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Multiplies the quantity by the cheapest variation's price. For example, 3 × 2.5 is formatted
     * as 7.5. Without a variation, the total text is left unchanged.
     */
    fun updateTotal() {
        if (product.cheapestVariation != null) {

            val price = product.cheapestVariation!!.price

            tvTotal.text = AppUtils.formatCurrency(stockManagement.quantity * price)
        }
    }

    /**
     * The next quantity is worked out before the vendor check, and it is applied only inside the
     * callback. The updateTotal call at the end runs with whatever quantity StockManagement holds
     * when the check returns.
     */
    fun increaseQuantity() {
        var quantity: Int = stockManagement.quantity
        quantity++

        val variation = product.cheapestVariation

        if (variation != null) {
            ShoppingCart.checkShoppingCartCurrentVendor(activity?.supportFragmentManager, stockManagement.vendor.id, null, null, { shouldProceed: Boolean ->
                if (shouldProceed) {
                    // Set quantity only if not exceed cart limit
                    if (!stockManagement.checkCartLimit(product, stockManagement)) {
                        // The quantity moves up only when checkCartLimit returns false. The limit
                        // checks below still run either way.
                        stockManagement.setQuantity(quantity)

                        tvQuantity.text = stockManagement.quantity.toString()

                        product.getFirstVariationId?.let { stockManagement.setVariationId(it.toInt()) }
                    }

                    // ONLY_X_ALLOWED applies when maxStock is positive and no more than stock, for
                    // example maxStock 5 with stock 12. Otherwise, for example maxStock 0, the
                    // message is ONLY_X_LEFT.
                    if (stockManagement.quantity === variation.quantityLimit && stockManagement.isStockTracked) {
                        var stockStatus =
                            if (variation.maxStock > 0 && variation.maxStock <= variation.stock) StockStatus.ONLY_X_ALLOWED
                            else StockStatus.ONLY_X_LEFT

                        showStockMessage(stockStatus, variation.quantityLimit)
                        ivAdd.setImageResource(R.drawable.ic_add_unavailable)
                    }

                    // Reset to the first variation
                    product.getFirstVariationId?.let { stockManagement.setVariationId(it.toInt()) }
                    // The basket is told only when the vendor check lets the change proceed.
                    notifyBasket()
                }
            })
        }

        updateTotal()
    }

    /**
     * Removing needs no vendor check. Going from 1 to 0 swaps the stepper back for the add button.
     */
    fun decreaseQuantity() {
        var quantity: Int = stockManagement.quantity
        quantity--

        stockManagement.setQuantity(quantity)

        tvQuantity.text = stockManagement.quantity.toString()

        if (stockManagement.quantity === 0) {
            stockManagement.setQuantity(0)

            btnAddToCart.visibility = View.VISIBLE
            clEditQuantity.visibility = View.GONE
        }

        // After a decrease the quantity is below the limit, so the add icon is restored and any
        // stock message is cleared.
        ivAdd.setImageResource(R.drawable.ic_add_available)

        showStockMessage(StockStatus.DEFAULT)
        updateTotal()

        // Reset to the first variation
        product.getFirstVariationId?.let { stockManagement.setVariationId(it.toInt()) }
        notifyBasket()
    }

    /**
     * Only a BasketActivity host is told, and it gets the checkout-recommendation flag. Any other
     * host makes this a no-op.
     */
    fun notifyBasket() {
        val activity = activity
        if (activity is BasketActivity) {
            activity.onCartUpdated(checkoutRecommendation)
        }
    }

    /**
     * Shows the limit message when the quantity reached the cheapest variation's limit.
     */
    fun applyStockLimit(stockManagement: StockManagement) {
        // Nothing happens for an out-of-stock variation, so the OUT_OF_STOCK message set earlier
        // stays on screen.
        if (product.cheapestVariation != null && !product.cheapestVariation!!.isOutOfStock) {
            if (product.cheapestVariation != null && stockManagement.quantity === product.cheapestVariation!!.quantityLimit && stockManagement.isStockTracked
            ) {
                val variation = product.cheapestVariation

                var stockStatus =
                    if (variation!!.maxStock > 0 && variation.maxStock <= variation.stock) StockStatus.ONLY_X_ALLOWED
                    else StockStatus.ONLY_X_LEFT

                showStockMessage(stockStatus, variation.quantityLimit)
                ivAdd.setImageResource(R.drawable.ic_add_unavailable)
            }
        }
    }

    /**
     * Only the two ONLY_X states use count. For them it is the cheapest variation's quantity
     * limit.
     */
    fun showStockMessage(status: StockStatus, count: Int = 0) {
        when (status) {
            StockStatus.DEFAULT -> {
                tvOnlyXLeft.visibility = View.GONE
                tvOutOfStock.visibility = View.GONE
            }

            StockStatus.OUT_OF_STOCK -> {
                tvOnlyXLeft.visibility = View.GONE
                tvOutOfStock.visibility = View.VISIBLE

                // Out of stock also hides the stepper and shows a disabled add button, so nothing
                // can be added from here.
                clEditQuantity.visibility = View.GONE
                btnAddToCart.visibility = View.VISIBLE

                btnAddToCart.isEnabled = false
            }

            StockStatus.ONLY_X_LEFT -> {
                tvOnlyXLeft.visibility = View.VISIBLE
                tvOutOfStock.visibility = View.GONE

                // The resolved string is formatted with count as text. A count of 3 inserts "3"
                // into the placeholder.
                tvOnlyXLeft.text = String.format(
                    StringResolver.resolveResource(
                        context,
                        R.string.NEXTGEN_STOCK_LEFT
                    ), count.toString()
                )
                ivAdd.setImageResource(R.drawable.ic_add_unavailable)
            }

            StockStatus.ONLY_X_ALLOWED -> {
                tvOnlyXLeft.visibility = View.VISIBLE
                tvOutOfStock.visibility = View.GONE

                tvOnlyXLeft.text = String.format(
                    StringResolver.resolveResource(
                        context,
                        R.string.NEXTGEN_STOCK_ALLOWED
                    ), count.toString()
                )
                ivAdd.setImageResource(R.drawable.ic_add_unavailable)
            }
        }
    }

    /**
     * DEFAULT hides both stock messages. The other three each pick one of the layouts in
     * showStockMessage.
     */
    enum class StockStatus {
        DEFAULT,
        OUT_OF_STOCK,
        ONLY_X_LEFT,
        ONLY_X_ALLOWED
    }

    fun bindClickListeners() {
        // After the vendor check passes, adding starts at 1 and switches to the stepper.
        // applyStockLimit then shows the limit message at once if the limit is 1.
        btnAddToCart.setOnClickListener {
            ShoppingCart.checkShoppingCartCurrentVendor(activity?.supportFragmentManager, stockManagement.vendor.id, null, null, { shouldProceed: Boolean ->

                if (shouldProceed) {
                    stockManagement.setQuantity(1)

                    tvQuantity.text = stockManagement.quantity.toString()

                    btnAddToCart.visibility = View.GONE
                    clEditQuantity.visibility = View.VISIBLE

                    applyStockLimit(stockManagement)

                    updateTotal()
                    product.getFirstVariationId?.let { stockManagement.setVariationId(it.toInt()) }

                    if (product != null) {
                        // Logs an account event with the product id after the item is first added.
                        FirebaseEventTracker.getInstance().logAccountEvent(3, product!!.id.toString())
                    }
                    notifyBasket()
                }
            })
        }

        // Only the add and remove icons change the quantity after the first add. Close just
        // dismisses the sheet.
        ivAdd.setOnClickListener { increaseQuantity() }
        ivRemove.setOnClickListener { decreaseQuantity() }
        ivClose.setOnClickListener { dismiss() }
    }
}
