package unnamed

import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.ProductVariation

// Helpers for product variant stock limits.
object VariantStockHelper {

    /**
     * Quantity a single cart line may hold for this variant: the smaller of `max_stock`
     * and `stock`, or `stock` alone when `max_stock` is zero.
     */
    fun getCappedStock(variant: ProductVariation): Int {
        val maxStock: Int = variant.maxStock
        val stock: Int = variant.stock
        // For example, maxStock 5 and stock 3 give 3, while maxStock 0 and stock 7 give 7.
        return if (maxStock != 0) Math.min(maxStock, stock) else stock
    }

    /**
     * True when the variant is out of stock, or when the cart already holds exactly
     * the capped quantity of this variant.
     */
    fun isCartQuantityAtLimit(variant: ProductVariation, productId: Int): Boolean {
        val cartQty: Int? = ShoppingCart.getInstanceNotNull()
                .getProductQuantityIfExistsInCart(productId, variant.id)
        // Out of stock wins even when the variant is not in the cart.
        if (variant.isOutOfStock) return true
        // Only an exact match counts; a variant with no cart line gives false.
        return cartQty != null && cartQty == getCappedStock(variant)
    }
}
