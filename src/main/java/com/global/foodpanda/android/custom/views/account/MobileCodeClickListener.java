package com.global.foodpanda.android.custom.views.account;

import android.content.Context;
import android.view.View;

import com.global.foodpanda.android.custom.views.FormElementEditText;
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;

import unnamed.CountryCodePicker;

/**
 * Shows the mobile country code dialog on click when the code is editable.
 */
public class MobileCodeClickListener implements View.OnClickListener {
    public final Context context;
    public final ApiConfiguration configuration;
    public final FormElementEditText text;

    /**
     * @param configuration ApiConfiguration
     * @param context       Context
     * @param text          FormElement edit text
     */
    public MobileCodeClickListener(final ApiConfiguration configuration, final Context context,
                                   final FormElementEditText text) {
        this.configuration = configuration;
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // The configuration is the one captured when the phone line was built. When it marks the
        // code as not editable, clicks do nothing. Each allowed click creates a new dialog and
        // listener.
        if (configuration.isMobileCountryCodeEditable()) {
            CountryCodePicker.create(context, new MobileCodeSelectListener(this)).show();
        }
    }
}
