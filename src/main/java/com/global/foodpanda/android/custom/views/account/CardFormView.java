/*
 * Card payment form built from the API's payment configuration. createEditText swaps in a
 * dedicated card-number layout for the Adyen encrypted number field, and collectValue strips
 * spaces from that field's text during collection. The card-number view is looked up by tag after
 * the superclass constructor has already built the form.
 */
package com.global.foodpanda.android.custom.views.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.views.FoodPandaEditText;
import com.global.foodpanda.android.custom.views.FormElementEditText;
import com.global.foodpanda.android.custom.views.checkout.CreditCardNumberEditText;
import com.global.foodpanda.android.data.models.configuration.FormConfiguration;
import com.global.foodpanda.android.data.models.configuration.FormElement;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.jumiafood.android.R;

import java.util.Map;

/**
 * The type Card form view.
 */
public class CardFormView extends UserFormView {
    public FoodPandaEditText creditCardNumberEditText;

    /**
     * Instantiates a new Card form view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CardFormView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, which has already built the fields. createEditText and
        // getFormConfig are called during that superclass construction, so they must not rely on
        // instance fields of this class.
        initCardNumberField();
    }

    @Override
    public void collectValue(@NonNull final View v, final Map<String, String> destinationValues) {
        // Any CreditCardNumberEditText is matched by type, not by name. Every space is removed, so
        // "4111 1111 1111 1111" is stored as "4111111111111111".
        if (v instanceof CreditCardNumberEditText) {
            final FormElementEditText elementEditText =((FormElementEditText) v);
            putValue(elementEditText.getFieldName(), elementEditText.getText().toString().replace(" ", ""), destinationValues);
        }
        else{
            super.collectValue(v, destinationValues);
        }
    }

    @Override
    public FormElementEditText createEditText(
            @NonNull final FormElement element, final Context context, final ViewGroup parent) {

        // Exact, case-sensitive match on the field name, unlike the case-insensitive checks in
        // BaseAccountView.
        if (TextUtils.equals(element.getFieldName(),
                "payment_handler_adyen_cse_payment_type[adyen-encrypted-form-number]")) {
            return (FormElementEditText) LayoutInflater.from(context)
                    .inflate(R.layout.credit_card_number_line, parent, false);
        } else {
            return super.createEditText(element, context, parent);
        }
    }

    private void initCardNumberField() {
        // Null when no descendant carries this tag.
        creditCardNumberEditText = findViewWithTag(
                "payment_handler_adyen_cse_payment_type[adyen-encrypted-form-number]");
    }

    /**
     * Gets credit card number edit text.
     *
     * @return the credit card number edit text
     */
    public FoodPandaEditText getCreditCardNumberEditText() {
        return creditCardNumberEditText;
    }

    @Nullable
    @Override
    public FormConfiguration getFormConfig() {
        return ApiConfigurationViewModel.Companion.getApiConfigurationOrLoad().getPaymentConfiguration();
    }

}
