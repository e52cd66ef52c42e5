/*
 * Binds a Product into a recycler item: the cheapest variation's formatted price, an image or
 * placeholder, and a discount shown as a struck-through price plus a promotion label. Views are
 * looked up once at construction. bindProduct runs the price, image and discount steps in that
 * order. Subclasses supply resetState, which runs whenever a product is shown without a discount.
 * Construction also adjusts flexbox layout params when the item is in a flexbox list.
 */
package unnamed

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.google.android.flexbox.AlignSelf
import com.google.android.flexbox.FlexboxLayoutManager
import com.jumiafood.android.R

/**
 * isFromMainHomepage only changes how findVendor picks a vendor. isBasketRecommendation only
 * changes the placeholder image padding and scale.
 */
abstract class ProductViewHolder(
    view: View,
    private val isFromMainHomepage: Boolean,
    private val isBasketRecommendation: Boolean = false
) : RecyclerView.ViewHolder(view) {

    private val context = itemView.context
    val strikeThroughPriceView: TextView = view.findViewById(R.id.product_price_strike_through)
    val productNameView: TextView = view.findViewById(R.id.product_name)
    private val productImageView = view.findViewById<ImageView>(R.id.product_image)
    private val priceView = view.findViewById<TextView>(R.id.product_price)
    private val promotionLabel = view.findViewById<TextView>(R.id.promotion_label)
    private val imageCard = view.findViewById<CardView>(R.id.card_image)

    private fun updateDiscount(product: Product) {
        // Without a cheapest variation the discount and strike-through views are reset as having no
        // discount.
        product.cheapestVariation?.let { cheapestVariation ->
            val discount = product.getDiscountPercentage(cheapestVariation)
            // A percentage of 0 counts as no discount. Any other value, for example 15, shows the
            // label with 15 inserted.
            showDiscount(discount != 0, product, discount)
        } ?: showDiscount(false, product, 0)
    }

    init {
        val layoutParams = itemView.layoutParams

        // Only items laid out by FlexboxLayoutManager are changed. flexShrink 0 stops the item
        // shrinking to fit a line, and FLEX_START aligns it to the start of the cross axis.
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            with(layoutParams) {
                flexShrink = 0F
                alignSelf = AlignSelf.FLEX_START
            }
        }
    }

    // On the main homepage the product's own vendor is looked up, elsewhere the first vendor is used
    fun findVendor(product: Product, vendors: List<Vendor>?): Vendor =
        (if (isFromMainHomepage) vendors?.find { vendor -> vendor?.id == product.vendorId }
        else vendors?.firstOrNull())!!

    open fun bindProduct(product: Product?, vendors: List<Vendor>? = null, menus: List<Menu>? = null) {
        // A null product returns before any view is touched, so a recycled holder keeps whatever
        // was bound before.
        val entity = product ?: return

        // Without a cheapest variation the price text is set to null.
        priceView.text = entity.cheapestVariation?.priceFormatted
        bindImage(entity)
        updateDiscount(entity)
    }

    private fun showDiscount(hasDiscount: Boolean, entity: Product, discount: Int) {
        if (hasDiscount) {
            strikeThroughPriceView.text = entity.cheapestVariation?.priceWithoutDiscountFormatted
            // The flag is assigned, not OR'd, so any other paint flags on this view are replaced.
            strikeThroughPriceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            strikeThroughPriceView.visibility = View.VISIBLE
            promotionLabel.visibility = View.VISIBLE
            // The translated string is used as the format pattern, and the discount is passed as
            // text.
            promotionLabel.text = String.format(StringResolver.getTranslatedString(context, R.string.NEXTGEN_DARKSTORE_DISCOUT), discount.toString())
        } else if (!hasDiscount) {
            // The subclass hook runs before the label is hidden, to clear whatever it showed for a
            // discount.
            this.resetState()
            promotionLabel.visibility = View.GONE
        }
    }

    private fun bindImage(product: Product) {
        // This one local routine serves both the empty-URL path and the block handed to the image
        // loader, so both get the same padding, scale and grey card.
        fun setupPlaceholderImage() {
            if (isBasketRecommendation) {
                // Basket recommendations pad the placeholder by 16 dp on all sides and fit it to
                // the centre. Other items use no padding and leave it unscaled.
                productImageView.setPadding(AppUtils.dpToPx(16))
                productImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                productImageView.setPadding(0, 0, 0, 0)
                productImageView.scaleType = ImageView.ScaleType.CENTER
            }
            imageCard.setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.grey_f8f8f8
                )
            )
        }

        // An empty URL never reaches the loader; the bundled placeholder drawable is shown
        // instead.
        if (product.imageUrl.isEmpty()) {
            setupPlaceholderImage()

            productImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_darkstores_product_placeholder
                )
            )
        } else {
            // Padding, background and scale are reset because a recycled holder may still carry
            // placeholder settings from an earlier product.
            productImageView.setPadding(0, 0, 0, 0)
            imageCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            productImageView.scaleType = ImageView.ScaleType.CENTER_CROP

            // setupPlaceholderImage is passed as a function reference; it is not called before the
            // load starts.
            DarkstoreProductUtils.loadProductImage(
                context = itemView.context,
                imageView = productImageView,
                imageUrl = product.imageUrl,
                block = ::setupPlaceholderImage
            )
        }
    }

    abstract fun resetState()
}
