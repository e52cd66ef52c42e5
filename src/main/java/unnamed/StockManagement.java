package unnamed;

import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.ProductVariation;
import com.global.foodpanda.android.mvvm.data.models.Vendor;

/**
 * One product's quantity in the basket, kept within the vendor's stock. The quantity controls of a
 * product read and change the basket through it; with a vendor that tracks stock, a variation
 * can't be ordered beyond its quantity limit (the per-order maximum, or else the stock left).
 */
public class StockManagement {

    private Product product;
    private Vendor vendor;
    @Nullable
    private LocalShoppingCartProduct cartProduct;
    @Nullable
    private ProductVariation variation;
    private int quantity;
    private int variationId;

    /**
     * A product as a whole, with the quantity it starts at (what the basket already holds).
     */
    public void initialize(Product product, Vendor vendor, int quantity) {
        this.product = product;
        this.vendor = vendor;
        this.cartProduct = getCartProduct(product);
        this.variation = product.getCheapestVariation();
        this.quantity = quantity;
    }

    /**
     * A basket line (or the line being composed), whose quantity is the one shown.
     */
    public void bindProduct(Product product, Vendor vendor, @Nullable LocalShoppingCartProduct cartProduct) {
        this.product = product;
        this.vendor = vendor;
        this.cartProduct = cartProduct;
        this.variation = cartProduct != null && cartProduct.getProductVariation() != null
                ? cartProduct.getProductVariation() : product.getCheapestVariation();
        this.quantity = cartProduct != null ? cartProduct.getQuantity() : 0;
    }

    public void setVariation(@Nullable ProductVariation variation) {
        this.variation = variation;
    }

    public Product getProduct() {
        return product;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Puts the quantity into the basket: the product's line takes it (0 removes the line), or a
     * new line is added for a product not in the basket yet.
     */
    public void setQuantity(int quantity) {
        ShoppingCart cart = ShoppingCart.getInstanceNotNull();
        if (cartProduct == null || cart.getShoppingCartProducts() == null || !cart.getShoppingCartProducts().contains(cartProduct)) {
            cartProduct = getCartProduct(product);
        }
        if (cartProduct != null) {
            cart.updateCartProduct(cartProduct, quantity);
        } else if (quantity > 0) {
            LocalShoppingCartProduct line = new LocalShoppingCartProduct();
            line.setProduct(product);
            line.setProductVariation(variation != null ? variation : product.getCheapestVariation());
            line.setQuantity(quantity);
            if (cart.getCurrentVendor() == null) {
                cart.setCurrentVendor(vendor);
            }
            cart.addToCart(line);
            cartProduct = getCartProduct(product);
        }
        this.quantity = quantity;
    }

    public int getVariationId() {
        return variationId;
    }

    /**
     * Names the variation whose basket quantity just changed, so the basket screens refresh it.
     */
    public void setVariationId(int variationId) {
        this.variationId = variationId;
        EventBus.post(new ProductVariationIdKey(variationId));
    }

    /**
     * How many of the product, all variations together, the basket holds.
     */
    public int getCartQuantity(Product product) {
        ShoppingCart cart = ShoppingCart.getInstance();
        return cart != null ? cart.getQuantityForProduct(product) : 0;
    }

    @Nullable
    public LocalShoppingCartProduct getCartProduct(Product product) {
        ShoppingCart cart = ShoppingCart.getInstance();
        if (cart != null && cart.getShoppingCartProducts() != null) {
            for (LocalShoppingCartProduct line : cart.getShoppingCartProducts()) {
                if (line.getProduct() != null && line.getProduct().getId() == product.getId()) {
                    return line;
                }
            }
        }
        return null;
    }

    public boolean isStockTracked() {
        return vendor != null && vendor.hasStockManagement();
    }

    /**
     * True when no more of the product may go into the basket.
     */
    public boolean checkCartLimit(Product product, StockManagement stockManagement) {
        return stockManagement.isStockTracked() && stockManagement.variation != null
                && stockManagement.quantity >= stockManagement.variation.getQuantityLimit();
    }

    public boolean hasQuantityLimit() {
        return isStockTracked() && variation != null;
    }

    @Nullable
    public Integer maxAmount() {
        return variation != null ? variation.getQuantityLimit() : null;
    }

    /**
     * "max amount" when the limit is the per-order maximum, "remaining amount" when it is the
     * stock left.
     */
    public String limitType() {
        if (variation != null && variation.getMaxStock() > 0 && variation.getMaxStock() <= variation.getStock()) {
            return "max amount";
        }
        return "remaining amount";
    }

    /**
     * How many of the variation the basket holds, the line being edited included.
     */
    public int cartQuantity() {
        return variationInCart(false);
    }

    /**
     * How many more of the variation the line being composed may take: the limit less what the
     * other basket lines already hold.
     */
    public int remainingAmount() {
        if (variation == null) {
            return 0;
        }
        return Math.max(0, variation.getQuantityLimit() - variationInCart(true));
    }

    public boolean isOutOfStock() {
        return variation != null && variation.isOutOfStock();
    }

    public boolean isMaxReached() {
        return remainingAmount() <= 0;
    }

    public boolean isUnavailable() {
        return product != null && !product.isAvailable();
    }

    /**
     * True when the line being composed already holds as many as it may take.
     */
    public boolean isLimitReached(boolean isCheckout, boolean variationChanged) {
        int lineQuantity = cartProduct != null ? cartProduct.getQuantity() : 0;
        return hasQuantityLimit() && lineQuantity >= remainingAmount();
    }

    public boolean isCheckoutLimitReached(boolean variationChanged) {
        return isLimitReached(true, variationChanged);
    }

    private int variationInCart(boolean otherLinesOnly) {
        ShoppingCart cart = ShoppingCart.getInstance();
        int total = 0;
        if (variation != null && cart != null && cart.getShoppingCartProducts() != null) {
            for (LocalShoppingCartProduct line : cart.getShoppingCartProducts()) {
                if (otherLinesOnly && line == cartProduct) {
                    continue;
                }
                if (line.getProductVariation() != null && line.getProductVariation().getId() == variation.getId()) {
                    total += line.getQuantity();
                }
            }
        }
        return total;
    }
}
