package com.global.foodpanda.android.custom.views.account;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.configuration.FormConfiguration;

import unnamed.AppPreferences;

/**
 * The type Address form view.
 */
public class AddressFormView extends UserFormView {

    /**
     * Instantiates a new Address form view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public AddressFormView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    @Override
    public FormConfiguration getFormConfig() {
        // Builds the address form from the customer address configuration in the stored country
        // data, instead of the general form configuration that UserFormView uses.
        return AppPreferences.INSTANCE
                .getCountryDataOrEmpty().getApiConfigurationNotNull().getCustomerAddressConfiguration();
    }

}
