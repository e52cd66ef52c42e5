/*
 * Shows the cart's invalid products as a vertical list of rows and keeps that list in step with
 * the ShoppingCart singleton. updateCartProducts reads getInvalidShoppingCartProducts and gives
 * each product one row, found by a view id derived from its identifier. It reuses or inflates that
 * row, binds it through bindProductItem and then bindItemVisibility, and drops rows whose products
 * are gone. The editMode and listener fields are shared state, read while binding and when a
 * delete button is clicked. onClick asks the cart to delete the product, then either notifies the
 * listener or rebuilds the rows. The nested holder classes cache a row's child views and its
 * product.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.global.foodpanda.android.custom.views.FoodPandaEditText;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CartProductsListener;

/**
 * Acts as the click listener for every row's delete button, and as a TextWatcher whose
 * afterTextChanged caps a typed quantity.
 */
public class CartProductsView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Receives delete and click callbacks from onClick; while it is null those events are dropped.
     */
    public CartProductsListener listener;

    public boolean enabled = true;
    /**
     * When true, bindItemVisibility shows delete buttons and hides prices; it is only read during
     * binding, so a change shows only after the rows are bound again.
     */
    public boolean editMode;

    public CartProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void afterTextChanged(@Nullable Editable s) {
        // Keeps only digits and caps the value at 20: typing "35" or "3a5" strips to "35", which
        // is over 20, so the text becomes "20". Values of 20 or less are left exactly as typed,
        // non-digit characters included.
        if (s != null && s.length() > 0) {
            String inputValue = s.toString().replaceAll("\\D+", "");
            try {
                // If only non-digits were typed the stripped string is empty, parsing throws
                // NumberFormatException and the text stays unchanged; the same happens for numbers
                // too large for an int.
                int value = Integer.valueOf(inputValue);
                if (value > 20) {
                    // Editing the Editable in place runs the text watchers again on "20", and that
                    // pass finds nothing over 20.
                    s.clear();
                    s.append(String.valueOf(20));
                }
            } catch (NumberFormatException e) {

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void updateCartProducts() {

        // Without a cart instance the current rows are left as they are.
        if (ShoppingCart.getInstance() == null) {
            return;
        }

        List<VendorCartProductResult> cartProducts = ShoppingCart.getInstance().getInvalidShoppingCartProducts();

        // Holds the view id of every product still in the cart; the removal pass below keeps only
        // rows whose id is in this list.
        List<Integer> existingItemIds = new ArrayList<>();
        // A null product list skips building, so existingItemIds stays empty and the pass below
        // removes every product row.
        if (cartProducts != null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (VendorCartProductResult cartProduct : cartProducts) {
                String identifier = cartProduct.getProductIdentifier();
                // The lookup on the next line finds a product's row only if this is the same id
                // the row was given when it was created.
                int viewId = AppUtils.stringToColor(identifier);
                existingItemIds.add(viewId);

                View mainView = findViewById(viewId);
                ProductItemHolder holder;
                // A row is reused only if it carries a ProductItemHolder tag; the holder is
                // pointed at the current product object so binding uses fresh data.
                if (mainView != null && mainView.getTag() instanceof ProductItemHolder) {
                    holder = (ProductItemHolder) mainView.getTag();
                    holder.productIdentifier = identifier;
                    holder.cartProduct = cartProduct;
                } else {

                    // A view that has this id but no ProductItemHolder tag is removed and replaced
                    // by a new row.
                    if (mainView != null) {
                        removeView(mainView);
                    }

                    // attachToRoot is false, so the row gets this layout's params but is attached
                    // only by the addView below.
                    mainView = inflater.inflate(R.layout.new_shopping_cart_product_item, this, false);

                    // Keeps the row and its children out of instance-state saving, so rows
                    // inflated from one layout, whose inner views share ids, do not restore state
                    // into each other.
                    mainView.setSaveFromParentEnabled(false);
                    mainView.setSaveEnabled(false);


                    holder = new ProductItemHolder(mainView, identifier, cartProduct);
                    // The grey price color is set only when a row is created; bindItemVisibility
                    // changes only the price's visibility.
                    holder.productPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                    mainView.setTag(holder);
                    // This id lets later calls find the row with findViewById and lets the removal
                    // pass match it.
                    mainView.setId(viewId);
                }

                // Binding runs for reused and new rows alike, so every call refreshes text and
                // visibility.
                bindProductItem(holder);

                // onClick reads the identifier back from the delete button's tag; it is set on
                // every pass so a reused row always carries its current product.
                holder.deleteButton.setOnClickListener(this);
                holder.deleteButton.setTag(identifier);

                // Reused rows already have a parent; only newly inflated rows are added, at the
                // end of the list.
                if (mainView.getParent() == null) {
                    addView(mainView);
                }

            }
        }

        int count = getChildCount();
        // Rows are gathered first and removed afterwards, because removing children while walking
        // them by index would shift later children and skip some.
        List<View> viewsToDelete = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View mainView = getChildAt(i);
            if (mainView != null && !existingItemIds.contains(mainView.getId())) {
                // Only children tagged with a ProductItemHolder can be removed here, so other
                // children of this layout stay.
                if (mainView.getTag() instanceof ProductItemHolder) {
                    viewsToDelete.add(mainView);
                }
            }
        }

        if (viewsToDelete.size() > 0) {
            for (View mainView : viewsToDelete) {
                ViewGroup parent = (ViewGroup) mainView.getParent();
                if (parent != null) {
                    // An exception from removeView is ignored so the remaining rows are still
                    // removed.
                    try {
                        parent.removeView(mainView);
                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }

    /**
     * Draws the row as unavailable: title and quantity are struck through and the quantity turns
     * grey, the unavailable-dish text is shown, and then bindItemVisibility applies the edit-mode
     * layout. Expects holder.cartProduct to be set.
     */
    public final void bindProductItem(@NonNull ProductItemHolder holder) {

        final VendorCartProductResult cartProduct = holder.cartProduct;

        if (TextUtils.isEmpty(cartProduct.variationName)) {
            holder.productTitle.resetTranslation();
            holder.productTitle.setText(cartProduct.name);
        } else {
            holder.productTitle.setFormattedText(R.string.NEXTGEN_PRODUCT_NAME_AND_VARIATION, cartProduct.name, cartProduct.variationName);
        }

        FoodPandaTextView textView = holder.productTitle;
        // The strike-through flag is OR-ed into the existing paint flags so the view's other paint
        // flags are kept.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textView = holder.productQuantity;
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.productQuantity.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_cart_toppings));

        holder.productUnavailableToppings.setCustomText(R.string.NEXTGEN_DISH_CURRENTLY_UNAVAILABLE);
        holder.productUnavailableToppings.setVisibility(View.VISIBLE);

        // A quantity of 2 fills NEXTGEN_QUANTITY_TIMES with "2"; zero or less clears the text. In
        // non-edit mode bindItemVisibility sets this text again from the same quantity.
        if (holder.cartProduct.quantity >= 1) {
            holder.productQuantity.setFormattedText(R.string.NEXTGEN_QUANTITY_TIMES, String.valueOf(cartProduct.quantity));
        } else {
            holder.productQuantity.resetTranslation();
            holder.productQuantity.setText(null);
        }

        bindItemVisibility(holder);
    }

    /**
     * Sets which parts of a row show for the current editMode, treating ProductItemHolder rows
     * differently from other holder types.
     */
    public final void bindItemVisibility(@NonNull ProductViewHolder holder) {
        if (editMode) {
            // In edit mode toppings show only when they have text; an empty toppings view keeps
            // whatever visibility it had before.
            if (holder.productToppings.getText().length() > 0) {
                holder.productToppings.setVisibility(View.VISIBLE);
            }
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Unavailable product rows keep the quantity label and hide the quantity editor and
            // price even while editing; other holders show the editor instead of the label.
            if (holder instanceof ProductItemHolder) {
                holder.productQuantity.setVisibility(View.VISIBLE);
                holder.productPrice.setVisibility(View.GONE);
                holder.productTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_cart_toppings));
                holder.itemQuantityArea.setVisibility(View.GONE);
            } else {
                holder.productQuantity.setVisibility(View.GONE);
                holder.itemQuantityArea.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemQuantityArea.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.productToppings.setVisibility(View.GONE);
            if (holder instanceof ProductItemHolder) {
                holder.productPrice.setVisibility(View.VISIBLE);
                holder.productTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_cart_toppings));
            }

            // The quantity comes from each subclass's own cartProduct field; any other holder type
            // counts as 0, so its quantity label is cleared and hidden.
            int qty = 0;
            if (holder instanceof UnavailableItemHolder) {
                qty = ((UnavailableItemHolder) holder).cartProduct.quantity;
            } else if (holder instanceof ProductItemHolder) {
                qty = ((ProductItemHolder) holder).cartProduct.quantity;
            }

            if (qty >= 1) {
                holder.productQuantity.setFormattedText(R.string.NEXTGEN_QUANTITY_TIMES, String.valueOf(qty));
                holder.productQuantity.setVisibility(View.VISIBLE);
            } else {
                holder.productQuantity.resetTranslation();
                holder.productQuantity.setText(null);
                holder.productQuantity.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(@NonNull View v) {
        // Without a cart instance clicks are ignored.
        if (ShoppingCart.getInstance() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.deleteProduct:

                String identifier = (String) v.getTag();
                // A quantity of 0 is tried first; on success the listener is told and the rows are
                // not rebuilt here. Otherwise the product is removed from the invalid list and, if
                // that succeeds, the rows are rebuilt so its row disappears.
                if (ShoppingCart.getInstance().updateCartProduct(identifier, 0)) {
                    if (listener != null) {
                        listener.onProductDeleted(identifier);
                    }
                } else {
                    if (ShoppingCart.getInstance().removeInvalidProduct(identifier)) {
                        updateCartProducts();
                    }
                }

                break;
            default:

                // Only views tagged with an UnavailableItemHolder report their product identifier
                // to the listener; other clicks do nothing.
                if (v.getTag() instanceof UnavailableItemHolder) {
                    ProductViewHolder holder = (UnavailableItemHolder) v.getTag();
                    if (listener != null) {
                        listener.onProductClicked(holder.productIdentifier);
                    }
                }

                break;
        }
    }

    public void setListener(CartProductsListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up a row's child views once by id, so binding does not search the view tree on every
     * pass.
     */
    public static class ProductViewHolder {

        @Nullable
        public String productIdentifier;
        @NonNull
        public final FoodPandaTextView productTitle;
        @NonNull
        public final FoodPandaTextView productToppings;
        @NonNull
        public final FoodPandaTextView productUnavailableToppings;
        @NonNull
        public final FoodPandaTextView productPrice;
        @NonNull
        public final FoodPandaTextView productQuantity;
        public final View unavailableProductArea;
        public final View deleteButton;
        public final View itemQuantityArea;
        public final View notEligibleForExpress;
        @NonNull
        public final FoodPandaEditText quantityEditText;

        public ProductViewHolder(@NonNull View rootView, String productIdentifier) {
            this.productIdentifier = productIdentifier;

            quantityEditText = rootView.findViewById(R.id.quantityEditText);
            itemQuantityArea = rootView.findViewById(R.id.itemQuantityArea);
            productQuantity = rootView.findViewById(R.id.productQuantity);
            deleteButton = rootView.findViewById(R.id.deleteProduct);
            productTitle = rootView.findViewById(R.id.productTitle);
            productToppings = rootView.findViewById(R.id.productToppings);
            unavailableProductArea = rootView.findViewById(R.id.unavailableProduct);
            productUnavailableToppings = rootView.findViewById(R.id.productUnavailableToppings);
            productPrice = rootView.findViewById(R.id.productPrice);
            notEligibleForExpress = rootView.findViewById(R.id.notEligibleForExpress);
        }
    }

    /**
     * Holder type that bindItemVisibility and onClick handle apart from ProductItemHolder; it
     * carries its own cartProduct reference.
     */
    public static class UnavailableItemHolder extends ProductViewHolder {

        public VendorCartProductResult cartProduct;

        protected UnavailableItemHolder() {
            super(null, null);
        }
    }

    /**
     * Holder for each row built by updateCartProducts; updateCartProducts replaces its cartProduct
     * when the row is reused.
     */
    public static class ProductItemHolder extends ProductViewHolder {

        public ProductItemHolder(@NonNull View rootView, String productIdentifier, VendorCartProductResult cartProduct) {
            super(rootView, productIdentifier);
            this.cartProduct = cartProduct;
        }

        public VendorCartProductResult cartProduct;
    }
}
