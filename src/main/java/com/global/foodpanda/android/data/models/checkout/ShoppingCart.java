/*
 * Keeps one process-wide shopping cart: the products the user picked, the vendor they belong to,
 * the delivery type, payment, voucher and checkout flags. The static methods create, replace or
 * clear the single instance. They also switch the cart's vendor, asking the user through a dialog
 * before dropping items from another vendor. The instance methods add, merge, update and remove
 * cart lines, keeping a running total and a per-product subtotal in step, and after each quantity
 * change they report to analytics and save the cart. Server cart responses feed back into
 * availability, the invalid-product list and stock. The cart is turned into request bodies in
 * three equal forms, and the vendor field is static, so it is shared by every instance, including
 * ones rebuilt from a Parcel.
 */
package com.global.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.global.foodpanda.android.data.models.Area;
import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.ProductItem;
import com.global.foodpanda.android.mvvm.data.models.ProductVariation;
import com.global.foodpanda.android.mvvm.data.models.ShoppingCartParams;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AddressHolder;
import unnamed.AnalyticsEvents2;
import unnamed.AnalyticsConstants;
import unnamed.EventBus;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BasketClearedEvent;
import unnamed.CartStorage;
import unnamed.ChangeBasketVendorDialog;
import unnamed.DiscountFilter;
import unnamed.ErrorLogger;
import unnamed.FilterFormatter;
import unnamed.FilterManager;
import unnamed.FirebaseEventTracker;
import unnamed.ProductStatusUpdate;
import unnamed.ProductVariationIdKey;
import unnamed.VendorCache;

public class ShoppingCart implements Parcelable {
    public static final String DELIVERY_TYPE = "delivery";

    public static final String PICKUP_TYPE = "pickup";

    /**
     * Static, so every ShoppingCart, including one read from a Parcel, sees and overwrites the
     * same vendor; getCurrentVendor reloads it from AppPreferences when it is null.
     */
    private static Vendor mCurrentVendor;

    /**
     * The single cart used by the static helpers and by saveCart; it stays null until
     * initWithVendor, getInstanceNotNull, updateCurrentVendor or setInstance creates or sets one.
     */
    @Nullable
    private static ShoppingCart mInstance;

    /**
     * Set to an md5 of the current time in milliseconds each time initWithVendor starts a fresh
     * cart for a different vendor, so it changes per vendor switch, not per product change.
     */
    public static String mCartHash = "";

    /**
     * Rebuilds carts through the Parcel constructor, which must read fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<ShoppingCart> CREATOR = new Parcelable.Creator<ShoppingCart>() {
        @Override
        public ShoppingCart createFromParcel(Parcel source) {
            return new ShoppingCart(source);
        }

        @Override
        public ShoppingCart[] newArray(int size) {
            return new ShoppingCart[size];
        }
    };

    /**
     * Lines the server reported as unavailable, held apart from mShoppingCartProducts and matched
     * by the string form of their product variation id.
     */
    private ArrayList<VendorCartProductResult> mInvalidShoppingCartProducts;

    /**
     * Running cost per product id, summed over all variations of that product;
     * updateProductQuantity adds each change, clearProducts empties it, and it is not written to
     * the Parcel.
     */
    @Nullable
    private final SparseArrayCompat<Double> mPriceForProduct;

    /**
     * Null until the first addToCart or setter call; several methods below dereference it without
     * a null check and rely on that having happened.
     */
    @Nullable
    public ArrayList<LocalShoppingCartProduct> mShoppingCartProducts;

    private HashMap<String, String> mUserData;

    /**
     * Incremented by the cost difference of every updateProductQuantity call and reset to 0 only
     * in clearProducts, so it can differ from getProductsTotalCost, which sums the lines afresh.
     */
    private double mTotalCost;

    /**
     * Holds DELIVERY_TYPE or PICKUP_TYPE; setCurrentVendor picks one from the vendor's delivery
     * flag.
     */
    private String mDeliveryType;

    @Nullable
    private String mAdditionalComment;

    private String mOutDatedOrderCode;

    /**
     * -1 means no change amount was given; the request builders send change_for only when it is 0
     * or more.
     */
    private double mChangeFor;

    private PaymentType mSelectedPayment;

    private Voucher mVoucher;

    private String mCardTypeUsed;

    private Area mArea;

    private boolean mShouldSkipAddressView;

    /**
     * Created empty in both constructors and never written or read by the code shown here, and not
     * parceled.
     */
    private final HashMap<String, String> mPaymentParams;

    private boolean mCreateNewCard;

    private String mNextSteps;

    private boolean mIsReorder;

    private boolean mExpressDeliveryAvailable;

    private boolean mHasAddresses;

    private boolean mFromNewAddress;

    /**
     * Static so the dialog built in checkShoppingCartCurrentVendor stays referenced after that
     * method returns.
     */
    private static ChangeBasketVendorDialog dialogPopUpBasket;

    /**
     * Private so that outside code gets a fresh cart only through getInstanceNotNull or
     * initWithVendor.
     */
    private ShoppingCart() {
        mPriceForProduct = new SparseArrayCompat<>();
        mDeliveryType = DELIVERY_TYPE;
        mChangeFor = -1;
        mInvalidShoppingCartProducts = new ArrayList<>();
        mAdditionalComment = null;
        mShouldSkipAddressView = true;
        mPaymentParams = new HashMap<>();
        mCreateNewCard = false;
        mNextSteps = "";
        mIsReorder = false;
        mExpressDeliveryAvailable = false;
        mHasAddresses = false;
        mFromNewAddress = false;
    }

    /**
     * Sets the same defaults as the private constructor first, then overwrites most fields from
     * the Parcel in writeToParcel's order; mUserData is left null and mPriceForProduct empty.
     */
    public ShoppingCart(Parcel in) {
        mPriceForProduct = new SparseArrayCompat<>();
        mDeliveryType = DELIVERY_TYPE;
        mChangeFor = -1;
        mInvalidShoppingCartProducts = new ArrayList<>();
        mAdditionalComment = null;
        mShouldSkipAddressView = true;
        mPaymentParams = new HashMap<>();
        mCreateNewCard = false;
        mNextSteps = "";
        mIsReorder = false;
        mExpressDeliveryAvailable = false;
        mHasAddresses = false;
        mFromNewAddress = false;
        // Writes the static vendor field, so unparceling any cart changes the vendor every other
        // cart reports.
        this.mCurrentVendor = in.readParcelable(Vendor.class.getClassLoader());
        this.mShoppingCartProducts = in.createTypedArrayList(LocalShoppingCartProduct.CREATOR);
        this.mTotalCost = in.readDouble();
        this.mDeliveryType = in.readString();
        this.mChangeFor = in.readDouble();
        this.mInvalidShoppingCartProducts = in.createTypedArrayList(VendorCartProductResult.CREATOR);
        this.mArea = in.readParcelable(Area.class.getClassLoader());
        this.mSelectedPayment = in.readParcelable(PaymentType.class.getClassLoader());
        this.mVoucher = in.readParcelable(Voucher.class.getClassLoader());
        this.mCardTypeUsed = in.readString();
        this.mAdditionalComment = in.readString();
        this.mOutDatedOrderCode = in.readString();
        this.mShouldSkipAddressView = in.readByte() != 0;
        this.mCreateNewCard = in.readByte() != 0;
        this.mNextSteps = in.readString();
        this.mIsReorder = in.readByte() != 0;
        this.mExpressDeliveryAvailable = in.readByte() != 0;
        this.mHasAddresses = in.readByte() != 0;
        this.mFromNewAddress = in.readByte() != 0;
    }

    /**
     * Only drops the reference; getInstance returns null afterwards until a new cart is created or
     * set.
     */
    public static void clearInstance() {
        mInstance = null;
    }

    @Nullable
    public static ShoppingCart getInstance() {
        return mInstance;
    }

    public static void setInstance(ShoppingCart instance) {
        mInstance = instance;
    }

    /**
     * Lazily creates an empty cart with no vendor, so callers can work with the cart without a
     * null check.
     */
    @NonNull
    public static ShoppingCart getInstanceNotNull() {
        if (mInstance == null) {
            mInstance = new ShoppingCart();
        }

        return mInstance;
    }

    /**
     * Sums line quantities rather than counting lines: two lines with quantities 2 and 3 give 5;
     * returns 0 when there is no cart or no product list.
     */
    public static int getShoppingCartItemsCount() {
        int quantityProductItems = 0;
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        if (shoppingCart != null && shoppingCart.getShoppingCartProducts() != null) {
            for (LocalShoppingCartProduct shoppingCartProduct : shoppingCart.getShoppingCartProducts()) {
                quantityProductItems += shoppingCartProduct.getQuantity();
            }
        }
        return quantityProductItems;
    }

    /**
     * A new cart is made only when the vendor is non-null and differs by id from the cart's
     * vendor, or when there is no cart or no vendor yet. Otherwise only the static vendor is
     * replaced, without saving to AppPreferences or changing the delivery type, and that includes
     * setting it to null when null is passed.
     */
    public static void initWithVendor(@Nullable Vendor vendor) {
        if (vendor != null && (mInstance == null || mInstance.getCurrentVendor() == null || mInstance.getCurrentVendor().getId() != vendor.getId())) {
            mCartHash = AppUtils.md5(new Date().getTime() + "");
            mInstance = new ShoppingCart();
            mInstance.setCurrentVendor(vendor);
        } else {
            mCurrentVendor = vendor;
        }
    }

    /**
     * Posts one ProductVariationIdKey per line before clearing, then one more with -1, and resets
     * both totals; the vendor and the other checkout fields are left as they are.
     */
    public static void clearProducts() {
        if (mInstance != null && mInstance.getShoppingCartProducts() != null) {
            for (LocalShoppingCartProduct shoppingCartProduct : mInstance.getShoppingCartProducts()) {
                int productVariationId = shoppingCartProduct.getProductVariation().getId();
                EventBus.INSTANCE.post(new ProductVariationIdKey(productVariationId));
            }
            mInstance.getShoppingCartProducts().clear();
            mInstance.getInvalidShoppingCartProducts().clear();
            mInstance.mTotalCost = 0;
            mInstance.mPriceForProduct.clear();
            EventBus.INSTANCE.post(new ProductVariationIdKey(-1));
        }
    }

    /**
     * Only a non-empty cart that belongs to a different vendor id triggers the dialog; otherwise
     * the vendor is switched at once and the observer gets true synchronously.
     */
    public static void checkShoppingCartCurrentVendor(FragmentManager fm, int vendorId, String vendorName, Vendor vendor, Observer<Boolean> observer) {
        int productsCount = getShoppingCartItemsCount();
        final ShoppingCart shoppingCart = getInstanceNotNull();
        VendorOrderHistory shoppingCartVendor = shoppingCart.getCurrentVendor();
        if (productsCount > 0 && shoppingCartVendor != null && shoppingCartVendor.getId() != vendorId) {
            // Runs when the dialog reports back: it tracks the abandoned cart using its last line,
            // empties cart and checkout state, clears the reorder flag, switches vendor, tells the
            // observer, and finally posts BasketClearedEvent.
            dialogPopUpBasket = new ChangeBasketVendorDialog(isConfirmed -> {
                ArrayList<LocalShoppingCartProduct> shoppingCartProducts = shoppingCart.getShoppingCartProducts();

                if(shoppingCartProducts != null &&
                        !shoppingCartProducts.isEmpty()) {
                    LocalShoppingCartProduct shoppingCartProduct = shoppingCartProducts.get(shoppingCartProducts.size() - 1);
                    AnalyticsEvents2.trackCartAbandoned(shoppingCart.getCurrentVendor().getName(), shoppingCartProduct);
                }

                ShoppingCart.clearProducts();
                CheckoutViewModel.Companion.clearCheckoutState();
                shoppingCart.setReorder(false);
                // Prefers the Vendor passed in; otherwise the vendor is looked up by id in
                // checkout state or the current filter results, and that lookup may return null.
                if (vendor != null) {
                    ShoppingCart.updateCurrentVendor(vendor);
                } else {
                    ShoppingCart.updateCurrentVendor(ShoppingCart.getVendor(vendorId));
                }
                observer.onChanged(true);

                EventBus.INSTANCE.post(new BasketClearedEvent());
            }, shoppingCartVendor.getName(), getValidVendorName(vendorName, vendorId));

            dialogPopUpBasket.show(fm, ChangeBasketVendorDialog.class.getSimpleName());
        } else {
            if (vendor != null) {
                ShoppingCart.updateCurrentVendor(vendor);
            } else {
                ShoppingCart.updateCurrentVendor(ShoppingCart.getVendor(vendorId));
            }
            observer.onChanged(true);
        }
    }

    /**
     * Falls back to the looked-up vendor's name only when the given name is null or empty; it can
     * still return null or empty if the lookup finds nothing.
     */
    private static String getValidVendorName(String vendorName, int vendorId) {
        if (vendorName == null || vendorName.isEmpty()) {
            VendorOrderHistory vendor = getVendor(vendorId);

            if (vendor != null && vendor.name != null) {
                vendorName = vendor.name;
            }
        }

        return vendorName;
    }

    /**
     * Takes the checkout vendor whenever it is non-null with a non-zero id, even if its id differs
     * from vendorId; only otherwise does it search the current filter's vendors by vendorId.
     */
    private static Vendor getVendor(int vendorId) {
        Vendor vendor = CheckoutViewModel.Companion.getVendor();

        if (vendor == null || vendor.getId() == 0) {
            vendor = FilterFormatter.Companion.findVendorById(vendorId, FilterManager.Companion.getOrCreateFilter().getCurrentVendors());
        }

        return vendor;
    }

    /**
     * Skips the "no_payment" entry regardless of its flag, and returns true on the first other
     * payment type marked wallet-eligible; no vendor or no payment types gives false.
     */
    public static boolean hasWalletPaymentType() {
        final ShoppingCart shoppingCart = getInstanceNotNull();
        Vendor currentVendor = shoppingCart.getCurrentVendor();

        if (currentVendor != null && currentVendor.getPaymentTypes() != null) {
            for (PaymentType paymentType : currentVendor.getPaymentTypes()) {
                if ("no_payment".equalsIgnoreCase(paymentType.typeCode)) {
                    continue;
                }

                if (paymentType.isWalletEligible) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when a product list exists, even an empty one, and the cart's vendor has the given id.
     */
    public static boolean shouldShowBasketViewOnCurrentVendor(int vendorId) {
        ShoppingCart shoppingCart = getInstanceNotNull();
        VendorOrderHistory currentVendor = shoppingCart.getCurrentVendor();

        return shoppingCart.getShoppingCartProducts() != null && currentVendor != null && currentVendor.getId() == vendorId;
    }

    /**
     * Saves the vendor to AppPreferences first. With no cart it goes through initWithVendor; with
     * a cart it keeps the existing lines and calls setCurrentVendor, which also resets the
     * delivery type.
     */
    public static void updateCurrentVendor(Vendor vendor) {
        AppPreferences.INSTANCE.setCurrentVendor(vendor);
        if (mInstance == null) {
            initWithVendor(vendor);
        } else {
            mInstance.setCurrentVendor(vendor);
        }
    }

    /**
     * Core of every quantity change. It applies newQuantity, adds the resulting cost difference to
     * the totals, reports add or remove events, and saves the cart. A null line, or a line going
     * from 0 to 0, is ignored.
     */
    private void updateProductQuantity(@Nullable LocalShoppingCartProduct shoppingCartProduct, int newQuantity) {
        if (shoppingCartProduct == null || (shoppingCartProduct.getQuantity() == 0 && newQuantity == 0)) {
            return;
        }

        // Membership is tested with equals, so a different object equal to a cart line counts as
        // already in the cart.
        boolean existsInCart = mShoppingCartProducts.contains(shoppingCartProduct);

        int productId = shoppingCartProduct.getProduct().getId();
        int previousQuantity = shoppingCartProduct.getQuantity();
        double previousTotalCost = shoppingCartProduct.getTotalCost();
        // For a line not yet in the cart this is the cost read before setQuantity; addToCart
        // passes the line's own quantity for new lines, so the quantity and cost do not change.
        double productTotalCost = previousTotalCost;

        if (existsInCart) {
            if (newQuantity == 0) {
                mShoppingCartProducts.remove(shoppingCartProduct);
            }

            shoppingCartProduct.setQuantity(newQuantity);

            // Example: a line costing 10.0 at quantity 2 that costs 15.0 at quantity 3 gives a
            // difference of 5.0; dropping it to 0 gives a negative difference that takes its cost
            // back out of the totals.
            productTotalCost = (shoppingCartProduct.getTotalCost() - previousTotalCost);
        } else {
            shoppingCartProduct.setQuantity(newQuantity);
        }

        // A product new to the cart adds its whole cost, an existing one only the difference
        mPriceForProduct.put(productId, mPriceForProduct.get(productId, 0.0) + productTotalCost);
        mTotalCost += productTotalCost;

        if (existsInCart) {
            // Unit cost for analytics: 10.0 over a previous quantity of 2 gives 5.0; when the
            // previous quantity was 0 it divides the new cost by newQuantity, which is not 0
            // because the early return excludes the case where both are 0.
            double unitProductCost = previousQuantity == 0 ?
                    shoppingCartProduct.getTotalCost() / newQuantity :
                    previousTotalCost / previousQuantity;

            Vendor currentVendor = getCurrentVendor();
            if (currentVendor != null) {
                // A decrease reports the removed count, previous minus new; an increase reports an
                // add with false as its last argument; an unchanged quantity reports nothing.
                if (previousQuantity > newQuantity) {
                    VendorCache.trackCartRemove(currentVendor.getId(), shoppingCartProduct.getProduct().getName(),
                            unitProductCost, shoppingCartProduct.getProductVariation().getId(), previousQuantity - newQuantity);
                    FirebaseEventTracker.Companion.getInstance().logCartAction("remove_from_cart", shoppingCartProduct);
                    FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getCartRemoveQuant());
                } else {
                    if (newQuantity > previousQuantity) {
                        VendorCache.trackCartAction(currentVendor.getId(), shoppingCartProduct, false);
                        FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getCartAddQuant());
                    }
                }
            }
        } else if (newQuantity > 0) {
            mShoppingCartProducts.add(shoppingCartProduct);

            FirebaseEventTracker.Companion.getInstance().logCartAction("add_to_cart", shoppingCartProduct);
            FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getCartAddProd());

            // Reads the static field directly, so unlike the branch above it does not fall back to
            // AppPreferences when the vendor is null.
            if (mCurrentVendor != null) {
                VendorCache.trackCartAction(mCurrentVendor.getId(), shoppingCartProduct, true);
            }
        }

        // saveCart stores the singleton, not necessarily this object.
        saveCart();
    }

    /**
     * Needs a non-null product list; the result is the summed quantity as a decimal string, such
     * as "5".
     */
    public String calculateCartTotalQuantity() {
        ArrayList<LocalShoppingCartProduct> shoppingCartProductList = getShoppingCartProducts();
        int totalQuantity = 0;

        for (LocalShoppingCartProduct product :
                shoppingCartProductList) {
            totalQuantity += product.getQuantity();
        }
        return String.valueOf(totalQuantity);
    }

    /**
     * Leaves the totals, the per-product costs and the vendor unchanged.
     */
    public void clearAllProducts() {
        if (mInvalidShoppingCartProducts != null) {
            mInvalidShoppingCartProducts.clear();
        }
        if (mShoppingCartProducts != null) {
            mShoppingCartProducts.clear();
        }
    }

    public ArrayList<VendorCartProductResult> getInvalidShoppingCartProducts() {
        return mInvalidShoppingCartProducts;
    }

    /**
     * Returns the running per-product subtotal, summed over all variations, or 0.0 for a null
     * product or one never changed in the cart.
     */
    public double getPriceForProduct(@Nullable Product product) {
        return product != null ?
                mPriceForProduct.get(product.getId(), 0.0) :
                0.0;
    }

    /**
     * Reads the singleton cart rather than this one, and sums the quantities of lines whose
     * identifier matches exactly.
     */
    public Integer getProductQuantityByIdentifier(String identifier) {
        int totalQuantity = 0;
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        if (shoppingCart != null && shoppingCart.getShoppingCartProducts() != null) {
            for (LocalShoppingCartProduct shoppingCartProduct : shoppingCart.getShoppingCartProducts()) {
                if (shoppingCartProduct.getIdentifier().equals(identifier)) {
                    totalQuantity += shoppingCartProduct.getQuantity();
                }
            }
        }
        return totalQuantity;
    }

    /**
     * Also reads the singleton; a line counts only if both its product id and its variation id
     * match, and their quantities are summed.
     */
    public Integer getProductQuantityIfExistsInCart(Integer productId, Integer productVariationId) {
        int totalQuantity = 0;
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        if (shoppingCart != null && shoppingCart.getShoppingCartProducts() != null) {
            for (LocalShoppingCartProduct shoppingCartProduct : shoppingCart.getShoppingCartProducts()) {
                if (shoppingCartProduct.getProduct().getId() == productId.intValue()
                        && shoppingCartProduct.getProductVariation().getId() == productVariationId.intValue()) {
                    totalQuantity += shoppingCartProduct.getQuantity();
                }
            }
        }
        return totalQuantity;
    }

    /**
     * Recomputed from the current lines each call, so it reflects direct list changes that
     * mTotalCost does not see.
     */
    public double getProductsTotalCost() {
        double totalCost = 0.0;

        if (mShoppingCartProducts != null && !mShoppingCartProducts.isEmpty()) {
            for (LocalShoppingCartProduct shoppingCartProduct : mShoppingCartProducts) {
                totalCost += shoppingCartProduct.getTotalCost();
            }
        }

        return totalCost;
    }

    /**
     * Counts every variation of the product: lines with quantities 1 and 2 for the same product id
     * give 3. The product must be non-null despite the annotation, since its id is read first.
     */
    public int getQuantityForProduct(@Nullable Product product) {
        int productId = product.getId();
        int totalQuantity = 0;

        if (mShoppingCartProducts != null && !mShoppingCartProducts.isEmpty()) {
            for (LocalShoppingCartProduct shoppingCartProduct : mShoppingCartProducts) {
                if (productId == shoppingCartProduct.getProduct().getId()) {
                    totalQuantity += shoppingCartProduct.getQuantity();
                }
            }
        }

        return totalQuantity;
    }

    /**
     * Copies the area currently held by AddressHolder; later changes there are not seen until this
     * is called again.
     */
    public void updateArea() {
        mArea = AddressHolder.Companion.getCurrentArea();
    }

    public Area getArea() {
        return mArea;
    }

    @Nullable
    public String getAdditionalComment() {
        return mAdditionalComment;
    }

    @Nullable
    public ArrayList<LocalShoppingCartProduct> getShoppingCartProducts() {
        return mShoppingCartProducts;
    }

    public boolean isCartEmpty() {
        return mShoppingCartProducts == null || mShoppingCartProducts.isEmpty();
    }

    /**
     * Loads the vendor from AppPreferences on first use when none is set, and keeps it in the
     * shared static field.
     */
    public Vendor getCurrentVendor() {
        if (mCurrentVendor == null) {
            mCurrentVendor = AppPreferences.INSTANCE.getVendor();
        }
        return mCurrentVendor;
    }

    /**
     * Replaces the vendor only when it has the same id as the current one, so vendor details are
     * refreshed and the delivery type recomputed without switching carts.
     */
    public void updateVendorIfNeeded(Vendor vendor) {
        if (mCurrentVendor != null && mCurrentVendor.getId() == vendor.getId()) {
            setCurrentVendor(vendor);
        }
    }

    /**
     * Returns true whenever a line is given, even if its quantity did not change.
     */
    public boolean updateCartProduct(@Nullable LocalShoppingCartProduct shoppingCartProduct, int quantity) {
        if (shoppingCartProduct != null) {
            updateProductQuantity(shoppingCartProduct, quantity);
            return true;
        }

        return false;
    }

    /**
     * Uses only the first result in the response. The cart is cleared only when that result's
     * vendor differs from the current vendor's, so a same-vendor reorder adds to the existing
     * lines.
     */
    public void addAllFromReorder(@Nullable ShoppingCartResponse shoppingCartResponseOld, ArrayList<Product> productList) {

        if (getInstance().getCurrentVendor().getId() != shoppingCartResponseOld.results.get(0).vendorId) {
            clearAllProducts();
        }

        for (VendorCartProductResult vendorCartProductResult : shoppingCartResponseOld.results.get(0).products) {
            // Result entries that are null or have a variation id of 0 or less are skipped.
            if (vendorCartProductResult != null && vendorCartProductResult.productVariationId > 0) {
                Product product = DiscountFilter.findProductByVariationId(vendorCartProductResult.productVariationId, productList);
                if (product != null) {
                    // Only lines found in the loaded product list mark the cart as a reorder.
                    addToCart(new LocalShoppingCartProduct(product, vendorCartProductResult));
                    mIsReorder = true;
                } else {
                    // A product missing from the list is kept as a bare placeholder carrying the
                    // server's name, availability and quantity, so it can still be shown and
                    // checked.
                    Product productTemp = new Product();
                    productTemp.setAvailable(vendorCartProductResult.isAvailable);
                    productTemp.setName(vendorCartProductResult.name);
                    ProductVariation productVariation = new ProductVariation(vendorCartProductResult);
                    LocalShoppingCartProduct shoppingCartProduct = new LocalShoppingCartProduct();
                    shoppingCartProduct.setProduct(productTemp);
                    shoppingCartProduct.setProductVariation(productVariation);
                    shoppingCartProduct.setQuantity(vendorCartProductResult.quantity);
                    addToCart(shoppingCartProduct);
                }
            }
        }
    }

    /**
     * Rejects a line with no product, no variation or a quantity of 0 or less. An equal existing
     * line gets its quantity raised by the new amount (2 plus 1 gives 3); otherwise the line is
     * added as new.
     */
    public boolean addToCart(@NonNull LocalShoppingCartProduct shoppingCartProduct) {
        if (shoppingCartProduct.getProduct() == null ||
                shoppingCartProduct.getProductVariation() == null ||
                shoppingCartProduct.getQuantity() <= 0) {
            return false;
        }

        if (mShoppingCartProducts == null) {
            mShoppingCartProducts = new ArrayList<>();
        }

        LocalShoppingCartProduct cartProduct = null;

        for (LocalShoppingCartProduct existingProd : mShoppingCartProducts) {
            if (existingProd.equals(shoppingCartProduct)) {
                cartProduct = existingProd;
                break;
            }
        }

        if (cartProduct == null) {
            updateProductQuantity(shoppingCartProduct, shoppingCartProduct.getQuantity());
        } else {
            updateProductQuantity(cartProduct, cartProduct.getQuantity() + shoppingCartProduct.getQuantity());
        }

        return true;
    }

    /**
     * Reports only duplicates: with equal lines at indexes 0 and 3 holding quantities 1 and 2, it
     * returns last_index 3 and new_quantity 3. A single match or none gives an empty map.
     */
    public Map<String, Integer> productExistsInCart(LocalShoppingCartProduct product) {
        Map<String, Integer> productMap = new HashMap<>();
        int lastExistentProductIndex = 0;
        int totalProductCartCount = 0;
        int totalProdCount = 0;

        if (mShoppingCartProducts != null) {
            final int size = mShoppingCartProducts.size();
            for (int i = 0; i < size; i++) {
                LocalShoppingCartProduct existingProduct = mShoppingCartProducts.get(i);
                if (existingProduct.equals(product)) {
                    totalProductCartCount++;
                    lastExistentProductIndex = i;
                    totalProdCount += existingProduct.getQuantity();
                }
            }
        }

        if (totalProductCartCount > 1) {
            productMap.put("last_index", lastExistentProductIndex);
            productMap.put("new_quantity", totalProdCount);
        }

        return productMap;
    }

    /**
     * indexOf finds the first equal line, which gets the summed quantity, and then the last equal
     * line is removed. Two duplicates therefore collapse into one line, while three or more leave
     * a middle one.
     */
    public void mergeCartProduct(LocalShoppingCartProduct prod) {
        Map<String, Integer> map = productExistsInCart(prod);

        if (!map.isEmpty()) {
            int newquantity = map.get("new_quantity");
            int lastExistIndex = map.get("last_index");

            // mTotalCost and mPriceForProduct are not touched here, and the cart is not saved.
            if (mShoppingCartProducts.contains(prod)) {

                int indexOf = mShoppingCartProducts.indexOf(prod);
                mShoppingCartProducts.get(indexOf).setQuantity(newquantity);

                if (lastExistIndex < mShoppingCartProducts.size()) {
                    mShoppingCartProducts.remove(lastExistIndex);
                }
            }
        }
    }

    /**
     * Builds the typed cart request. The same rules are repeated in toHashMap and toJson, so a
     * change to one form should be made to all three.
     */
    @NonNull
    public ShoppingCartParams getShoppingCartParams(boolean shouldValidateStock) {
        final ShoppingCartParams shoppingCartParams = new ShoppingCartParams();
        Area currentArea = AddressHolder.Companion.getCurrentArea();

        // Without a vendor, a current area or a product list, the request is returned empty rather
        // than partly filled.
        if (mCurrentVendor == null || currentArea == null || mShoppingCartProducts == null) {
            return shoppingCartParams;
        }

        shoppingCartParams.setLocation(currentArea.getLocationObject());
        shoppingCartParams.setExpeditionType(mDeliveryType);

        if (mSelectedPayment != null && mSelectedPayment.hasNeedForChange && mChangeFor >= 0) {
            shoppingCartParams.setChangeForValue(AppUtils.formatCurrency(mChangeFor));
        }

        ArrayList<ProductItem> products = new ArrayList<>();

        if (mShoppingCartProducts != null && !mShoppingCartProducts.isEmpty()) {
            for (LocalShoppingCartProduct shoppingCartProduct : mShoppingCartProducts) {
                // Unavailable products are left out unless stock validation is asked for, in which
                // case they are sent too.
                if (!shouldValidateStock && !shoppingCartProduct.getProduct().isAvailable()) {
                    continue;
                }

                ProductItem productItem = shoppingCartProduct.getProductItem();
                productItem.setVendorId(mCurrentVendor.getId());
                products.add(productItem);
            }
        }

        if (mVoucher != null && mVoucher.code != null && mVoucher.code.length() > 0) {
            addVoucher(shoppingCartParams, mVoucher.code);
        }

        // A selected payment decides wallet use from its own flag; with no payment chosen, wallet
        // use follows the API configuration flag.
        if (mSelectedPayment != null) {
            shoppingCartParams.setPaymentTypeId(mSelectedPayment.id);
            shoppingCartParams.setUsingWallet(mSelectedPayment.isWalletEligible);
        } else if (ApiConfigurationViewModel.Companion.getApiConfiguration().isFoodpandaWalletEnabled()) {
            shoppingCartParams.setUsingWallet(true);
        }

        if (mCurrentVendor.getWebParams() != null && !mCurrentVendor.getWebParams().isEmpty()) {
            shoppingCartParams.setIntegrationInfo(mCurrentVendor.getWebParams());
        }

        shoppingCartParams.setProducts(products);

        // Stock validation is turned on by the vendor's stock management even when
        // shouldValidateStock is false; that argument only controls which products are included.
        if (mCurrentVendor.hasStockManagement()) {
            shoppingCartParams.setShouldValidateStock(true);
        }

        return shoppingCartParams;
    }

    /**
     * Map form of the same request, with nested maps for location and products and a JSONObject
     * for integration_info.
     */
    @NonNull
    public Map<String, Object> toHashMap(boolean shouldValidateStock) {
        Map<String, Object> shoppingCartHashMap = new HashMap<>();
        Area currentArea = AddressHolder.Companion.getCurrentArea();

        if (mCurrentVendor == null || currentArea == null || mShoppingCartProducts == null) {
            return shoppingCartHashMap;
        }

        shoppingCartHashMap.put("location", currentArea.toHashMap());
        shoppingCartHashMap.put("expedition_type", mDeliveryType);

        if (mSelectedPayment != null && mSelectedPayment.hasNeedForChange && mChangeFor >= 0) {
            shoppingCartHashMap.put("change_for", AppUtils.formatCurrency(mChangeFor));
        }

        ArrayList<Map<String, Object>> products = new ArrayList<>();

        if (mShoppingCartProducts != null && !mShoppingCartProducts.isEmpty()) {
            for (LocalShoppingCartProduct shoppingCartProduct : mShoppingCartProducts) {
                if (!shouldValidateStock && !shoppingCartProduct.getProduct().isAvailable()) {
                    continue;
                }

                Map<String, Object> productHashMap = shoppingCartProduct.toHashMap();
                productHashMap.put("vendor_id", mCurrentVendor.getId());
                products.add(productHashMap);
            }
        }

        if (mVoucher != null && mVoucher.code != null && mVoucher.code.length() > 0) {
            addVoucher(shoppingCartHashMap, mVoucher.code);
        }

        if (mSelectedPayment != null) {
            shoppingCartHashMap.put("payment_type_id", mSelectedPayment.id);
            shoppingCartHashMap.put("use_wallet", mSelectedPayment.isWalletEligible);
        } else if (ApiConfigurationViewModel.Companion.getApiConfiguration().isFoodpandaWalletEnabled()) {
            shoppingCartHashMap.put("use_wallet", true);
        }

        if (mCurrentVendor.getWebParams() != null && !mCurrentVendor.getWebParams().isEmpty()) {
            shoppingCartHashMap.put("integration_info", new JSONObject(mCurrentVendor.getWebParams()));
        }

        shoppingCartHashMap.put("products", products);

        if (mCurrentVendor.hasStockManagement()) {
            shoppingCartHashMap.put("validate_stock", true);
        }

        return shoppingCartHashMap;
    }

    /**
     * @return the json object which contains the products to be checked out
     */
    @NonNull
    public JSONObject toJson(boolean shouldValidateStock) {
        JSONObject shoppingCartJSONObj = new JSONObject();
        Area currentArea = AddressHolder.Companion.getCurrentArea();

        if (mCurrentVendor == null || currentArea == null || mShoppingCartProducts == null) {
            return shoppingCartJSONObj;
        }

        // Any JSONException stops filling, is logged, and the partly built object is still
        // returned.
        try {
            shoppingCartJSONObj.put("location", currentArea.toJson());
            shoppingCartJSONObj.put("expedition_type", mDeliveryType);

            if (mSelectedPayment != null && mSelectedPayment.hasNeedForChange && mChangeFor >= 0) {
                shoppingCartJSONObj.put("change_for", AppUtils.formatCurrency(Double.valueOf(mChangeFor)));
            }

            JSONArray products = new JSONArray();

            if (mShoppingCartProducts != null && !mShoppingCartProducts.isEmpty()) {
                for (LocalShoppingCartProduct shoppingCartProduct : mShoppingCartProducts) {
                    if (!shouldValidateStock && !shoppingCartProduct.getProduct().isAvailable()) {
                        continue;
                    }

                    JSONObject productJSON = shoppingCartProduct.toJson();
                    productJSON.put("vendor_id", mCurrentVendor.getId());
                    products.put(productJSON);
                }
            }

            if (mVoucher != null && mVoucher.code != null && mVoucher.code.length() > 0) {
                addVoucher(shoppingCartJSONObj, mVoucher.code);
            }

            if (mSelectedPayment != null) {
                shoppingCartJSONObj.put("payment_type_id", mSelectedPayment.id);
                shoppingCartJSONObj.put("use_wallet", mSelectedPayment.isWalletEligible);
            } else if (ApiConfigurationViewModel.Companion.getApiConfiguration().isFoodpandaWalletEnabled()) {
                shoppingCartJSONObj.put("use_wallet", true);
            }

            if (mCurrentVendor.getWebParams() != null && !mCurrentVendor.getWebParams().isEmpty()) {
                shoppingCartJSONObj.put("integration_info", new JSONObject(mCurrentVendor.getWebParams()));
            }

            shoppingCartJSONObj.put("products", products);

            if (mCurrentVendor.hasStockManagement()) {
                shoppingCartJSONObj.put("validate_stock", true);
            }

        } catch (JSONException e) {
            ErrorLogger.logError(e.getMessage(), e);
        }

        return shoppingCartJSONObj;
    }

    /**
     * Returns the first line with an exactly equal identifier, or null when there is no list or no
     * match.
     */
    @Nullable
    public LocalShoppingCartProduct getCartProductWithIdentifier(String identifier) {
        if (mShoppingCartProducts != null) {
            for (LocalShoppingCartProduct product : mShoppingCartProducts) {
                if (product.getIdentifier().equals(identifier)) {
                    return product;
                }
            }
        }

        return null;
    }

    @Nullable
    public VendorCartProductResult getInvalidProductWithIdentifier(@Nullable String identifier) {
        if (identifier != null && mInvalidShoppingCartProducts != null) {
            for (VendorCartProductResult product : mInvalidShoppingCartProducts) {
                if (identifier.equals(product.getProductIdentifier())) {
                    return product;
                }
            }
        }

        return null;
    }

    /**
     * Reads only the first result. Unavailable entries are added once by variation id, entries
     * that come back available are dropped, and the return is true if any entry was unavailable,
     * even one already listed.
     */
    public boolean updateInvalidProducts(@Nullable ShoppingCartResponse shoppingCartResponse) {
        boolean haveProductsChanged = false;

        if (shoppingCartResponse != null) {
            VendorCartResult vendorCartResult = shoppingCartResponse.results.get(0);
            int size = vendorCartResult.products.size();
            for (int i = 0; i < size; i++) {
                VendorCartProductResult vendorCartProductResult = vendorCartResult.products.get(i);

                if (vendorCartProductResult == null || vendorCartProductResult.productVariationId <= 0) {
                    continue;
                }

                VendorCartProductResult existingInvalidProduct = getInvalidProductWithIdentifier(String.valueOf(vendorCartProductResult.getProductVariationId()));

                if (!vendorCartProductResult.isAvailable) {
                    if (existingInvalidProduct == null) {
                        mInvalidShoppingCartProducts.add(vendorCartProductResult);
                    }

                    haveProductsChanged = true;
                } else if (existingInvalidProduct != null) {
                    removeInvalidProduct(String.valueOf(vendorCartProductResult.getProductVariationId()));
                }
            }
        }

        return haveProductsChanged;
    }

    /**
     * Replaces the list reference without recomputing mTotalCost or the per-product costs.
     */
    public void updateCartProducts(ArrayList<LocalShoppingCartProduct> shoppingCartProducts) {
        mShoppingCartProducts = shoppingCartProducts;
    }

    public void setShoppingCartProducts(ArrayList<LocalShoppingCartProduct> mShoppingCartProducts) {
        this.mShoppingCartProducts = mShoppingCartProducts;
    }

    public double getTotalCost() {
        return mTotalCost;
    }

    /**
     * Also saves the vendor to AppPreferences and sets delivery when the vendor offers delivery,
     * and pickup otherwise, including for a null vendor.
     */
    public void setCurrentVendor(Vendor currentVendor) {
        this.mCurrentVendor = currentVendor;
        AppPreferences.INSTANCE.setVendor(mCurrentVendor);
        if (mCurrentVendor != null && mCurrentVendor.isDeliveryEnabled()) {
            setDeliveryDelivering();
        } else {
            setDeliveryPickup();
        }
    }

    public PaymentType getSelectedPayment() {
        return mSelectedPayment;
    }

    public void setSelectedPayment(PaymentType selectedPayment) {
        this.mSelectedPayment = selectedPayment;
    }

    public void setVoucher(Voucher voucher) {
        this.mVoucher = voucher;
    }

    public Voucher getVoucher() {
        return mVoucher;
    }

    public String getCardTypeUsed() {
        return mCardTypeUsed;
    }

    public boolean isPickupSelected() {
        return (PICKUP_TYPE.equals(mDeliveryType));
    }

    public String getDeliveryType() {
        return mDeliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.mDeliveryType = deliveryType;
    }

    public void setAdditionalComment(String additionalComment) {
        this.mAdditionalComment = additionalComment;
    }

    public double getChangeFor() {
        return mChangeFor;
    }

    public void setChangeFor(double changeFor) {
        this.mChangeFor = changeFor;
    }

    /**
     * A null or empty voucher leaves the request untouched; otherwise vouchers becomes a
     * one-element array, and a JSONException is logged while the request is still returned.
     */
    @NonNull
    public static JSONObject addVoucher(@NonNull JSONObject request, @Nullable String voucher) {
        JSONArray vouchers = new JSONArray();
        if (voucher != null && voucher.length() > 0) {
            vouchers.put(voucher);
            try {
                request.put("vouchers", vouchers);
            } catch (JSONException e) {
                ErrorLogger.logError(e.getMessage(), e);
            }
        }
        return request;
    }

    /**
     * Same rule for the typed request: vouchers is set only for a non-empty code.
     */
    @NonNull
    public static ShoppingCartParams addVoucher(@NonNull ShoppingCartParams request, @Nullable String voucher) {
        ArrayList<String> vouchers = new ArrayList<>();
        if (voucher != null && voucher.length() > 0) {
            vouchers.add(voucher);
            request.setVouchers(vouchers);
        }
        return request;
    }

    /**
     * Same rule for the map request, storing a one-element list under vouchers.
     */
    @NonNull
    public static Map<String, Object> addVoucher(@NonNull Map<String, Object> request, @Nullable String voucher) {
        ArrayList<String> vouchers = new ArrayList<>();
        if (voucher != null && voucher.length() > 0) {
            vouchers.add(voucher);
            request.put("vouchers", vouchers);
        }

        return request;
    }

    public void setUserData(HashMap<String, String> userData) {
        this.mUserData = userData;
    }

    public HashMap<String, String> getUserData() {
        return mUserData;
    }

    /**
     * Removes only the first entry whose identifier matches; returns false when there is no list
     * or no match.
     */
    public boolean removeInvalidProduct(String identifier) {
        if (mInvalidShoppingCartProducts != null) {
            VendorCartProductResult prodToRemove = null;
            for (VendorCartProductResult product : mInvalidShoppingCartProducts) {
                if (product.getProductIdentifier().equals(identifier)) {
                    prodToRemove = product;
                    break;
                }
            }
            if (prodToRemove != null) {
                mInvalidShoppingCartProducts.remove(prodToRemove);
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public void setDeliveryDelivering() {
        if (!DELIVERY_TYPE.equals(mDeliveryType)) {
            mDeliveryType = DELIVERY_TYPE;
        }
    }

    public void setDeliveryPickup() {
        if (!PICKUP_TYPE.equals(mDeliveryType)) {
            mDeliveryType = PICKUP_TYPE;
        }
    }

    /**
     * True when any invalid entry is still marked unavailable; the list must be non-null.
     */
    public boolean hasInvalidProducts() {
        VendorCartProductResult invalidProduct;

        boolean hasInvalidProducts = false;
        for (int i = 0; i < mInvalidShoppingCartProducts.size(); i++) {
            invalidProduct = mInvalidShoppingCartProducts.get(i);

            if (!invalidProduct.isAvailable) {
                hasInvalidProducts = true;
            }
        }

        return hasInvalidProducts;
    }

    /**
     * False only when lines exist and none is available; a null or empty list counts as valid.
     */
    public boolean hasValidProductsCart() {
        boolean hasValidProducts = true;

        if (mShoppingCartProducts != null) {
            for (LocalShoppingCartProduct product : mShoppingCartProducts) {
                // One available product is enough
                if (product.getProduct().isAvailable()) {
                    return true;
                }
                hasValidProducts = false;
            }
        }

        return hasValidProducts;
    }

    /**
     * False when there is no list or no line with that identifier; otherwise the quantity change
     * goes through updateProductQuantity and returns true.
     */
    public boolean updateCartProduct(String identifier, int quantity) {
        return mShoppingCartProducts != null && updateCartProduct(getCartProductWithIdentifier(identifier), quantity);

    }

    /**
     * Only for vendors with stock management and a non-empty cart. A line matched on product id
     * and variation id whose quantity differs from the server's, with a status update other than
     * NONE, has its variation stock set to the server quantity: a line of 5 answered with 3 gets
     * stock 3.
     */
    public void updateProductsStockInCart(ShoppingCartResponse shoppingCartResponse) {

        if (shoppingCartResponse == null) {
            return;
        }

        if (getCurrentVendor().hasStockManagement() && !mShoppingCartProducts.isEmpty()) {

            VendorCartResult vendorCartResult = shoppingCartResponse.results.get(0);
            for (VendorCartProductResult vendorCartProduct : vendorCartResult.products) {
                for (LocalShoppingCartProduct productCart : mShoppingCartProducts) {
                    if (vendorCartProduct.productID == productCart.getProduct().getId() &&
                            vendorCartProduct.getProductVariationId() == productCart.getProductVariation().getId()) {
                        if (productCart.getQuantity() != vendorCartProduct.quantity && vendorCartProduct.getProductStatusUpdate() != ProductStatusUpdate.NONE) {
                            productCart.getProductVariation().setStock(vendorCartProduct.quantity);
                        }
                    }
                }
            }
        }

    }

    /**
     * Available results are matched on the line's full identifier, unavailable ones on the line's
     * variation id as a string, the same key updateInvalidProducts stores; each match copies the
     * availability onto the line's product.
     */
    public void updateProductState(ShoppingCartResponse shoppingCartResponse) {

        if (shoppingCartResponse == null) {
            return;
        }

        VendorCartResult vendorCartResult = shoppingCartResponse.results.get(0);
        for (VendorCartProductResult vendorCartProduct : vendorCartResult.products) {
            for (LocalShoppingCartProduct productCart : mShoppingCartProducts) {

                if (vendorCartProduct.isAvailable) {
                    if (vendorCartProduct.getProductIdentifier().equalsIgnoreCase(productCart.getIdentifier())) {
                        productCart.getProduct().setAvailable(vendorCartProduct.isAvailable);
                    }
                } else {
                    if (vendorCartProduct.getProductIdentifier().equalsIgnoreCase(String.valueOf(productCart.getProductVariation().getId()))) {
                        productCart.getProduct().setAvailable(vendorCartProduct.isAvailable);
                    }
                }
            }
        }
    }

    public boolean isExpressDeliveryAvailable() {
        return mExpressDeliveryAvailable;
    }

    /**
     * Uses equals to remove the line and drops its invalid entry when the product is unavailable;
     * the totals are not adjusted before the cart is saved.
     */
    public boolean removeProduct(@Nullable LocalShoppingCartProduct product) {
        if (product != null) {
            mShoppingCartProducts.remove(product);

            if (product.getProduct() != null && !product.getProduct().isAvailable()) {
                removeInvalidProduct(String.valueOf(product.getProductVariation().getId()));
            }

            FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getCartRemoveProduct());
            saveCart();
            return true;
        }

        return false;
    }

    public void setOutDatedOrderCode(String code) {
        mOutDatedOrderCode = code;
    }

    /**
     * Stores the singleton, so calling it on a cart that is not mInstance does not save that cart.
     */
    public void saveCart() {
        if (mInstance != null) {
            CartStorage.INSTANCE.saveCart(mInstance);
        }
    }

    public void setReorder(boolean isReorderFlow) {
        mIsReorder = isReorderFlow;
    }

    public boolean isReorder() {
        return mIsReorder;
    }

    public void setIsFromNewAddress(boolean isFromNewAddress) {
        mFromNewAddress = isFromNewAddress;
    }

    public boolean isFromNewAddress() {
        return mFromNewAddress;
    }

    public String getNextSteps() {
        return mNextSteps;
    }

    public void setNextSteps(String nextSteps) {
        mNextSteps = nextSteps;
    }

    public void setCreateNewCard(boolean createNewCard) {
        mCreateNewCard = createNewCard;
    }

    public String getOutDatedOrderCode() {
        return mOutDatedOrderCode;
    }

    public void setHasAddresses(boolean hasAddresses) {
        mHasAddresses = hasAddresses;
    }

    public boolean userHasAddresses() {
        return mHasAddresses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order exactly; booleans go as
     * single bytes, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mCurrentVendor, flags);
        dest.writeTypedList(this.mShoppingCartProducts);
        dest.writeDouble(this.mTotalCost);
        dest.writeString(this.mDeliveryType);
        dest.writeDouble(this.mChangeFor);
        dest.writeTypedList(this.mInvalidShoppingCartProducts);
        dest.writeParcelable(this.mArea, flags);
        dest.writeParcelable(this.mSelectedPayment, flags);
        dest.writeParcelable(this.mVoucher, flags);
        dest.writeString(this.mCardTypeUsed);
        dest.writeString(this.mAdditionalComment);
        dest.writeString(this.mOutDatedOrderCode);
        dest.writeByte(this.mShouldSkipAddressView ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCreateNewCard ? (byte) 1 : (byte) 0);
        dest.writeString(this.mNextSteps);
        dest.writeByte(this.mIsReorder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mExpressDeliveryAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mHasAddresses ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mFromNewAddress ? (byte) 1 : (byte) 0);
    }
}
