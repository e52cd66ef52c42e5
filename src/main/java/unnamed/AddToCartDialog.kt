/*
 * A bottom sheet built by newInstance from bundle arguments. onCreate reads the product, the
 * vendor and the recommendation flag back. onViewCreated fills the views and wires the quantity
 * buttons. Each quantity change rewrites the count, the minus button's state and the confirm label
 * with its total. Confirming asks ShoppingCart to settle the vendor; once the vendor is allowed
 * and the add succeeds, it notifies the parent fragment or the activity, refreshes a parent
 * adapter and posts the variation id on the EventBus. The sheet closes whether or not the product
 * was added.
 */
package unnamed

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jumiafood.android.R

/**
 * Adds a product that has one size and nothing to choose: its details, a quantity and the total.
 * The product goes into the basket once the basket's vendor is settled; the screen that opened the
 * sheet is then told that the basket changed.
 */
class AddToCartDialog : BottomSheetDialogFragment() {

    /**
     * Read from the arguments in onCreate. The buttons change its quantity in place, and this same
     * object is what gets added to the basket.
     */
    private lateinit var cartProduct: LocalShoppingCartProduct
    private lateinit var vendor: Vendor
    /**
     * Handed unchanged to onCartUpdated when the add succeeds.
     */
    private var isCheckoutRecommendation = false

    /**
     * Set in onViewCreated, so changeQuantity and updateQuantity must not run before it; touching
     * an unset lateinit throws.
     */
    private lateinit var quantityView: TextView
    private lateinit var removeView: View
    private lateinit var confirmButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        val arguments = requireArguments()
        // The !! makes a missing argument fail here at creation; newInstance always puts both
        // keys.
        cartProduct = parcelable(arguments, "local_product", LocalShoppingCartProduct::class.java)!!
        vendor = parcelable(arguments, "vendor", Vendor::class.java)!!
        isCheckoutRecommendation = arguments.getBoolean("is_checkout_recommendation")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_add_to_cart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val product = cartProduct.product
        val variation = cartProduct.productVariation

        view.findViewById<TextView>(R.id.add_to_cart_name).text = product.name
        val descriptionView = view.findViewById<TextView>(R.id.add_to_cart_description)
        // A null or empty description hides its view, so no blank line is left.
        if (product.description.isNullOrEmpty()) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.text = product.description
        }
        // With no variation, the price text is set to null and the view shows nothing.
        view.findViewById<TextView>(R.id.add_to_cart_price).text = variation?.priceFormatted
        val oldPrice = variation?.priceWithoutDiscountFormatted
        // The struck-through old price is shown only when a pre-discount price exists.
        if (!oldPrice.isNullOrEmpty()) {
            val oldPriceView = view.findViewById<TextView>(R.id.add_to_cart_old_price)
            oldPriceView.visibility = View.VISIBLE
            oldPriceView.text = oldPrice
            oldPriceView.paintFlags = oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // The image appears only when both checks pass; a failed load falls back to the same
        // vendor drawable used as placeholder.
        if (product.hasImage() && product.isProductImageAvailable) {
            val imageView = view.findViewById<ImageView>(R.id.add_to_cart_image)
            imageView.visibility = View.VISIBLE
            Glide.with(this)
                .load(product.imageUrl)
                .placeholder(R.drawable.ic_main_vendor_image)
                .error(R.drawable.ic_main_vendor_image)
                .apply(GlideRequestOptions.defaultOptions())
                .into(imageView)
        }

        quantityView = view.findViewById(R.id.add_to_cart_quantity)
        removeView = view.findViewById(R.id.add_to_cart_remove)
        confirmButton = view.findViewById(R.id.add_to_cart_confirm)
        view.findViewById<View>(R.id.add_to_cart_add).setOnClickListener { changeQuantity(1) }
        removeView.setOnClickListener { changeQuantity(-1) }
        confirmButton.setOnClickListener { addToCart() }
        // Renders the quantity the product arrived with before any tap.
        updateQuantity()
    }

    private fun changeQuantity(delta: Int) {
        val quantity = cartProduct.quantity + delta
        // Quantity never drops below 1. From 1, a delta of -1 gives 0 and is ignored; from 2 it
        // gives 1 and is kept.
        if (quantity < 1) return
        cartProduct.quantity = quantity
        updateQuantity()
    }

    private fun updateQuantity() {
        quantityView.text = cartProduct.quantity.toString()
        // Minus is enabled only above 1, matching the floor in changeQuantity.
        removeView.isEnabled = cartProduct.quantity > 1
        // The label is the translated add text, two spaces, then the product's formatted
        // totalCost, which is read again after every change.
        confirmButton.text = StringResolver.translate(context, R.string.NEXTGEN_ADD_TO_CART) + "  " +
            AppUtils.formatCurrency(cartProduct.totalCost)
    }

    private fun addToCart() {
        // The callback receives whether the basket may take this vendor. addToCart is tried only
        // when it may, and the listeners run only when addToCart returns true.
        ShoppingCart.checkShoppingCartCurrentVendor(
            requireActivity().supportFragmentManager, vendor.id, vendor.name, vendor
        ) { allowed: Boolean ->
            if (allowed && ShoppingCart.getInstanceNotNull().addToCart(cartProduct)) {
                // The parent fragment is preferred; the activity is used only when the parent does
                // not implement CartUpdateListener.
                val host = parentFragment as? CartUpdateListener ?: activity as? CartUpdateListener
                host?.onCartUpdated(isCheckoutRecommendation)
                (parentFragment as? AdapterRefreshListener)?.onAdapterRefresh()
                EventBus.post(ProductVariationIdKey(cartProduct.productVariation.id))
            }
            // Runs on every outcome, so a refused vendor or a failed add still closes the sheet;
            // the state-loss variant still closes after state has been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * API 33 and later use the typed getParcelable; older versions fall back to the deprecated
     * untyped call.
     */
    private fun <T : Parcelable> parcelable(arguments: Bundle, key: String, type: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments.getParcelable(key, type)
        else @Suppress("DEPRECATION") arguments.getParcelable(key)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            cartProduct: LocalShoppingCartProduct,
            vendor: Vendor,
            isCheckoutRecommendation: Boolean = false
        ): AddToCartDialog {
            val dialog = AddToCartDialog()
            // These keys must match the ones onCreate reads.
            dialog.arguments = Bundle().apply {
                putParcelable("local_product", cartProduct)
                putParcelable("vendor", vendor)
                putBoolean("is_checkout_recommendation", isCheckoutRecommendation)
            }
            return dialog
        }
    }
}
