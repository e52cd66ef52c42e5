/*
 * Receives the country picked in the picker opened by MobileCodeClickListener and writes its
 * mobile code, formatted through NEXTGEN_PLUS_STRING, into that listener's field, replacing the
 * current code.
 */
package com.global.foodpanda.android.custom.views.account;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.data.models.MobileCountryCode;
import com.jumiafood.android.R;

import unnamed.MobileCountryCodeListener;

/**
 * Mobile Code Select Listener
 */
public class MobileCodeSelectListener implements MobileCountryCodeListener {
    public final MobileCodeClickListener clickListener;

    public MobileCodeSelectListener(MobileCodeClickListener mobileCodeClickListener) {
        this.clickListener = mobileCodeClickListener;
    }

    @Override
    public void onMobileCountryCodeSelected(@NonNull final MobileCountryCode country) {
        // Reads the field and the context through the click listener it was built with.
        this.clickListener.text.setText(this.clickListener.context.getString(R.string.NEXTGEN_PLUS_STRING, country.getMobileCode()));
    }
}
