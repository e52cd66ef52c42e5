/*
 * Order summary card: it lists the cart's products, the first voucher, taxes, the order time, the
 * delivery address and the order code from an OrderStatusDetailsResponse. bind clears and rebuilds
 * the product rows on each call, and each row is filled through a ProductViewHolder cached in the
 * row view's tag.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDate;
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.AppUtils;

public class OrderStatusProductsView extends OrderStatusBaseMessageView {
    public CartTaxesView taxesView;

    public OrderStatusProductsView(Context context) {
        super(context);
        init();
    }

    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.order_status_products_view, this, true);

        // Removes the padding set by the base constructor so the card content is flush with its
        // edges.
        setPadding(0, 0, 0, 0);

        taxesView = findViewById(R.id.cartTaxesView);
    }

    public final void addProductView(@NonNull VendorCartProductResult cartProductResult, @NonNull ViewGroup layout) {
        // The parent is passed so the row gets the right layout params, but it is not attached
        // until bindProductView has filled it.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.order_status_product_list_item, layout, false);

        bindProductView(cartProductResult, itemView);

        layout.addView(itemView);
    }

    public void bind(@Nullable OrderStatusDetailsResponse details, VendorOrderHistory vendorOrderHistory) {
        // A null response leaves whatever was bound before.
        if (details == null) {
            return;
        }

        ViewGroup productLayout = findViewById(R.id.basketProductsLayout);
        // Clears the previous rows so that rebinding does not duplicate products.
        productLayout.removeAllViews();

        if (details.getShoppingCartResponse() != null && !details.getShoppingCartResponse().results.isEmpty()) {

            // Only the first result's products are listed, and rows with a non-empty groupUserCode
            // are skipped. For example, products with codes "", "abc" and null give two rows.
            ArrayList<VendorCartProductResult> results = details.getShoppingCartResponse().results.get(0).products;

            int size = results.size();

            for (int i = 0; i < size; i++) {
                if (TextUtils.isEmpty(results.get(i).groupUserCode)) {
                    addProductView(results.get(i), productLayout);
                }
            }

            // Only the first voucher is shown, as its toString text. If the cart response is null
            // or has no results, this block is skipped and the voucher layout keeps its previous
            // visibility.
            if (details.getShoppingCartResponse().vouchers != null && !details.getShoppingCartResponse().vouchers.isEmpty()) {
                findViewById(R.id.cartVoucherLayout).setVisibility(VISIBLE);
                ((TextView) findViewById(R.id.voucherValue)).setText(details.getShoppingCartResponse().vouchers.get(0).toString());
            } else {
                findViewById(R.id.cartVoucherLayout).setVisibility(GONE);
            }
        }

        // The taxes view is bound even when the cart response is null.
        taxesView.bindCart(details.getShoppingCartResponse(), vendorOrderHistory, details.expeditionType);
        taxesView.setIsCoinsDiscountVisible(true);

        setOrderTime(findViewById(R.id.orderTime), details.orderedAt);

        // The separator is shown and hidden together with the delivery block.
        if (TextUtils.isEmpty(details.deliveryAddress)) {
            findViewById(R.id.deliveryView).setVisibility(View.GONE);
            findViewById(R.id.line_separator).setVisibility(View.GONE);
        } else {
            findViewById(R.id.deliveryView).setVisibility(View.VISIBLE);
            findViewById(R.id.line_separator).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.addressView)).setText(details.deliveryAddress);
        }

        ((TextView) findViewById(R.id.order_code)).setText(String.valueOf(details.orderCode));
    }

    /**
     * Same as setDateText in the base class, but reads the date through
     * OrderStatusDate.getAsCalendar.
     */
    public final void setOrderTime(@NonNull TextView textView, @Nullable OrderStatusDate orderDate) {
        if (orderDate != null && orderDate.date != null) {
            textView.setText(DateFormat.getTimeFormat(getContext()).format(orderDate.getAsCalendar().getTime()));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public final void bindProductView(@NonNull VendorCartProductResult result, @NonNull View itemView) {
        // The first bind creates a holder and stores it in the tag. Later binds of the same view
        // reuse it and skip the lookups.
        ProductViewHolder viewHolder = (ProductViewHolder) itemView.getTag();
        if (viewHolder == null) {
            viewHolder = new ProductViewHolder(itemView);
            itemView.setTag(viewHolder);
        }

        // A quantity of 2 or more is shown, for example 3 as the formatted quantity string with
        // "3". A quantity of 0 or 1 hides the field.
        if (result.quantity > 1) {
            viewHolder.quantity.setFormattedText(R.string.NEXTGEN_QUANTITY_TIMES, String.valueOf(result.quantity));
            viewHolder.quantity.setVisibility(VISIBLE);
        } else {
            viewHolder.quantity.setVisibility(GONE);
        }

        viewHolder.title.resetTranslation();
        viewHolder.title.setCustomText(result.getProductNameWithoutQuantity());
        // The total price is boxed to a Double and formatted as currency.
        viewHolder.price.setText(AppUtils.formatCurrency(Double.valueOf(result.getTotalPrice())));
    }

    public static class ProductViewHolder {
        @NonNull public final FoodPandaTextView title;
        @NonNull public final FoodPandaTextView price;
        @NonNull public final FoodPandaTextView quantity;

        public ProductViewHolder(@NonNull View itemView) {
            title = itemView.findViewById(R.id.productTitle);
            price = itemView.findViewById(R.id.productPrice);
            quantity = itemView.findViewById(R.id.productQuantity);
        }
    }
}
