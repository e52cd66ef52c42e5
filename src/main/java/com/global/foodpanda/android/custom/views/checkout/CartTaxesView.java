/*
 * Builds a fixed list of price breakdown rows and fills them from a cart response and an order
 * history. The constructor reads the row layout from XML attributes and inflates one hidden row
 * per id in lineIds, tagging each row with a PriceLineHolder. bindCart then decides whether each
 * row shows and what it says, passing every row through setLineValue. setLineValue finds the row
 * by id and formats its title, price, prime icon and help icon. primeSubscribed, serviceFeeIsJumia
 * and apiConfiguration are static, so all instances share them; bindCart sets the first two while
 * it runs.
 */
package com.global.foodpanda.android.custom.views.checkout;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.global.foodpanda.android.data.models.checkout.VendorCartResult;
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.jumiafood.android.R;

import java.text.NumberFormat;

import unnamed.AppUtils;
import unnamed.HelpClickedEvent;

public class CartTaxesView extends LinearLayout {

    /**
     * Row ids in display order: inflateLines adds one row per id in this order, so reordering the
     * array reorders the breakdown.
     */
    public static final int[] lineIds = new int[]{
            R.id.voucher_line,
            R.id.subtotalLineBeforeDiscount,
            R.id.discountLine,
            R.id.subtotalLine,
            R.id.serviceFeeLine,
            R.id.serviceTaxLine,
            R.id.containerChargesLine,
            R.id.vatLine,
            R.id.deliveryFeeLine,
            R.id.diffToMinLine,
            R.id.coinsDiscount,
            R.id.totalLineTaxes
    };

    /**
     * Default row layout; a layoutResId XML attribute replaces it before the rows are inflated.
     */
    public int layoutResId = R.layout.shopping_cart_price_line;

    /**
     * Last accepted bindCart arguments, kept so setIsCoinsDiscountVisible can bind again with
     * them.
     */
    @Nullable
    public ShoppingCartResponse shoppingCartResponse;
    @Nullable
    public VendorOrderHistory orderHistory;

    public String orderType;
    /**
     * Set by bindCart just before the delivery fee row is drawn and read by setLineValue; being
     * static, the last bound cart decides it for every instance.
     */
    public static boolean primeSubscribed = false;
    /**
     * Set by bindCart from the first vendor result, before the service fee row is drawn.
     */
    public static boolean serviceFeeIsJumia = false;
    /**
     * Read once when the class is initialized; it decides the prime icon, the minimum order rule
     * and the wallet check.
     */
    public static ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();
    public boolean coinsDiscountVisible = true;
    public boolean totalLineVisible = true;

    public CartTaxesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Shortcut for rows whose title takes no format arguments.
     */
    public static void setLine(View view, int id, int title, double value, boolean enabled) {
        setLineValue(view, id, title, value, enabled, (Object[]) null);
    }

    /**
     * Finds the row with this id inside view and reads its PriceLineHolder tag, so the row must
     * come from inflateLines. A null view does nothing, and enabled false only hides the row,
     * leaving its old text.
     */
    public static void setLineValue(@Nullable View view, int id, int title, double value, boolean enabled, Object... formattedPatternArgs) {

        if (view != null) {

            PriceLineHolder holder = (PriceLineHolder) view.findViewById(id).getTag();
            if (enabled == false) {
                holder.rootView.setVisibility(View.GONE);
            } else {
                holder.rootView.setVisibility(View.VISIBLE);
                holder.titleText.setFormattedText(title, formattedPatternArgs);

                // Positive values are formatted, and zero or less shows the NEXTGEN_FREE text. The
                // minus sign goes before the number for discounts and credits, and in front of the
                // finished string for vouchers.
                if (value > 0) {
                    String str = "";
                    if (id == R.id.discountLine || id == R.id.coinsDiscount) {
                        str += "-";
                    }

                    // Credits show as a whole number, truncated by the int cast, so 12.7 becomes
                    // "-12"; other amounts go through AppUtils.formatCurrency.
                    if (id == R.id.coinsDiscount) {
                        str += (int) value;
                    } else {
                        str += AppUtils.formatCurrency(value);
                    }

                    if (id == R.id.voucher_line) {
                        str = "-" + str;
                    }

                    holder.priceText.setText(str);
                } else {
                    holder.priceText.setCustomText(R.string.NEXTGEN_FREE);
                }

                // The total row gets darker, larger text and a top margin; setMargins takes
                // pixels, while one-argument setTextSize takes sp.
                if (id == R.id.totalLineTaxes) {
                    holder.titleText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_vendor_info));
                    holder.titleText.setTextSize(16);
                    LayoutParams layoutParams = (LayoutParams) holder.rootView.getLayoutParams();
                    layoutParams.setMargins(0, 50, 0, 0);
                    holder.rootView.setLayoutParams(layoutParams);

                    holder.priceText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_vendor_info));
                    holder.priceText.setTextSize(14);
                }


                // Rows whose layout has no prime_icon skip both the icon and the price color
                // handling.
                if (holder.primeIcon != null) {

                    // Prime type 3 selects the crown drawable; any other type selects the default
                    // prime icon.
                    if (apiConfiguration.getPrimeType() == 3) {
                        holder.primeIcon.setImageResource(R.drawable.ic_icon_crown);
                    } else {
                        holder.primeIcon.setImageResource(R.drawable.ic_prime_icon);
                    }

                    // Only the delivery fee row of a prime-subscribed cart shows the icon and the
                    // primary color; every other row is reset to the default color, since rows are
                    // rebound and would otherwise keep earlier styling.
                    if (id == R.id.deliveryFeeLine && primeSubscribed) {
                        holder.primeIcon.setVisibility(View.VISIBLE);
                        holder.priceText.setTextColor(ContextCompat
                                .getColor(JumiaFoodApplication.Companion.getAppContext(),
                                        R.color.color_primary));
                    } else {
                        holder.priceText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black_vendor_info));
                        holder.primeIcon.setVisibility(View.GONE);
                    }
                }

                if (holder.helpIcon != null) {
                    // The help icon shows only on the service fee row, and only while
                    // serviceFeeIsJumia is set.
                    if (id == R.id.serviceFeeLine && serviceFeeIsJumia) {
                        holder.helpIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.helpIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Must run before inflateLines, since the layoutResId attribute can replace the layout that
     * gets inflated.
     */
    public final void readAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled right after the single read, so it must not be used
            // afterwards.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CartTaxesView);
            layoutResId = a.getResourceId(R.styleable.CartTaxesView_layoutResId, layoutResId);
            a.recycle();
        }

        // Rows are stacked vertically and inflated here, so they exist as soon as the constructor
        // returns.
        setOrientation(LinearLayout.VERTICAL);
        inflateLines();
    }

    public final void inflateLines() {
        // Clears earlier rows so calling this again does not leave two rows with the same id.
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int lineId : lineIds) {
            // Each row gets its hidden state, holder tag and id before it joins the layout; it
            // stays hidden until bindCart enables it.
            View view = inflater.inflate(layoutResId, this, false);
            view.setVisibility(View.GONE);
            view.setTag(new PriceLineHolder(view));
            view.setId(lineId);
            addView(view);
        }
    }

    public void bindCart(@Nullable ShoppingCartResponse shoppingCartResponse, @Nullable VendorOrderHistory orderHistory, String orderType) {
        // A null response, an empty result list or a null order history returns before the stored
        // fields change, leaving the rows as they were.
        if (shoppingCartResponse == null) {
            return;
        }

        if (shoppingCartResponse.results == null || shoppingCartResponse.results.size() <= 0) {
            return;
        }

        if (orderHistory == null) {
            return;
        }

        this.shoppingCartResponse = shoppingCartResponse;
        this.orderHistory = orderHistory;
        this.orderType = orderType;

        double minOrderDiff = 0;
        // Only the first vendor result feeds the minimum order difference and the service fee
        // flag; if it is null they stay 0 and the previous flag.
        VendorCartResult vendorCartResult = shoppingCartResponse.results.get(0);

        if (vendorCartResult != null) {
            minOrderDiff = vendorCartResult.minOrderAmountDifference;
            serviceFeeIsJumia = vendorCartResult.isServiceFeeJumia();
        }

        setLine(this, R.id.voucher_line, R.string.NEXTGEN_VOUCHER,
                shoppingCartResponse.voucherTotal, shoppingCartResponse.voucherTotal > 0);
        // The subtotal-before-discount and discount rows appear only when the two subtotals differ
        // and the discount is positive; for example 20.0 before, 18.0 after and a 2.0 discount
        // shows both.
        setLine(this, R.id.subtotalLineBeforeDiscount, R.string.NEXTGEN_SUBTOTAL_BEFORE_DISCOUNT,
                shoppingCartResponse.subtotalBeforeDiscount, (shoppingCartResponse.subtotalBeforeDiscount != shoppingCartResponse.subtotalAfterDiscount) && (shoppingCartResponse.discountTotal > 0));
        setLine(this, R.id.discountLine, R.string.NEXTGEN_DISCOUNT,
                shoppingCartResponse.discountTotal, (shoppingCartResponse.subtotalBeforeDiscount != shoppingCartResponse.subtotalAfterDiscount) && (shoppingCartResponse.discountTotal > 0));
        setLine(this, R.id.subtotalLine, R.string.NEXTGEN_SUBTOTAL,
                shoppingCartResponse.subtotalAfterDiscount, true);
        // The gap to the minimum order shows when it is positive and the configured minimum order
        // rule is not "deny_bellow_minimum", compared case-insensitively.
        setLine(this, R.id.diffToMinLine, R.string.NEXTGEN_DIFF_TO_MIN, minOrderDiff,
                !"deny_bellow_minimum".equalsIgnoreCase(apiConfiguration.getMinimumOrderValue())
                        && minOrderDiff > 0);

        // Formats the service fee, service tax and VAT percentages for the row titles in the
        // default locale.
        NumberFormat format = NumberFormat.getNumberInstance();

        // When the service fee total is 0 or less this line is hidden.
        if (shoppingCartResponse.serviceFeeTotal > 0) {
            // The row is enabled by orderHistory.isServiceFeeEnabled, its title takes the
            // formatted percent, and serviceFeeIsJumia picks which of two titles is used.
            setLineValue(this, R.id.serviceFeeLine,
                    serviceFeeIsJumia ? R.string.NEXTGEN_JUMIA_SERVICE_FEE : R.string.NEXTGEN_SERVICE_FEE_PARAMETER,
                    shoppingCartResponse.serviceFeeTotal,
                    orderHistory.isServiceFeeEnabled(),
                    format.format(orderHistory.getServiceFeePercent()));
        } else {
            setLine(this, R.id.serviceFeeLine, R.string.NEXTGEN_SERVICE_FEE_PARAMETER, 0, false);
        }

        setLineValue(this, R.id.serviceTaxLine, R.string.NEXTGEN_SERVICE_TAX_PARAMETER,
                shoppingCartResponse.serviceTaxTotal,
                orderHistory.isShowServiceTax(),
                format.format(orderHistory.getServiceTaxPercent()));

        // Set before the delivery row is drawn so its prime icon reflects this cart.
        primeSubscribed = shoppingCartResponse.isPrimeServiceSubscribed();
        // The delivery fee row shows only for an orderType of exactly "delivery", case-sensitive;
        // a fee of 0 there shows the free text.
        setLine(this, R.id.deliveryFeeLine, R.string.NEXTGEN_DELIVERY_FEE,
                shoppingCartResponse.deliveryFee, orderType.equals("delivery"));
        setLine(this, R.id.containerChargesLine, R.string.NEXTGEN_CONTAINER_CHARGES,
                shoppingCartResponse.containerCharge, shoppingCartResponse.containerCharge > 0);

        // VAT shows only when the order history marks it visible and not disabled.
        boolean isVatLineVisible = orderHistory.isVatVisible && !orderHistory.isVatDisabled;
        setLineValue(this, R.id.vatLine, R.string.NEXTGEN_VAT, shoppingCartResponse.vatTotal,
                isVatLineVisible, format.format(orderHistory.vatPercent));

        // Credits show when a nonzero amount was redeemed, the view allows it and the wallet is
        // enabled; a negative amount passes this check but, not being positive, shows the free
        // text.
        setLine(this, R.id.coinsDiscount, R.string.NEXTGEN_FOODPANDA_CREDITS,
                shoppingCartResponse.creditsRedeemed, shoppingCartResponse.creditsRedeemed != 0 && coinsDiscountVisible && apiConfiguration.isFoodpandaWalletEnabled());
        setLine(this, R.id.totalLineTaxes, R.string.NEXTGEN_TOTAL, shoppingCartResponse.total, totalLineVisible);
    }

    /**
     * Binds again only on an actual change, with the last accepted arguments; before any
     * successful bind those are null, so bindCart returns without drawing.
     */
    public void setIsCoinsDiscountVisible(boolean isVisible) {
        if (coinsDiscountVisible != isVisible) {
            coinsDiscountVisible = isVisible;
            bindCart(shoppingCartResponse, orderHistory, orderType);
        }
    }

    /**
     * Caches one price row's views; primeIcon and helpIcon are looked up without a NonNull
     * guarantee, and setLineValue checks them before use.
     */
    public static class PriceLineHolder {
        @NonNull
        public final View rootView;
        @NonNull
        public final FoodPandaTextView titleText;
        @NonNull
        public final FoodPandaTextView priceText;
        public final ImageView primeIcon;
        public final View helpIcon;

        public PriceLineHolder(@NonNull View rootView) {
            this.rootView = rootView;
            this.titleText = rootView.findViewById(R.id.priceItemTitle);
            this.priceText = rootView.findViewById(R.id.priceItemPriceText);
            this.primeIcon = rootView.findViewById(R.id.prime_icon);
            this.helpIcon = rootView.findViewById(R.id.ivHelp);
            // A help tap posts a HelpClickedEvent on the default EventBus, so its subscribers
            // react; setLineValue controls when the icon is visible.
            this.helpIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HelpClickedEvent());
                }
            });
        }
    }
}
