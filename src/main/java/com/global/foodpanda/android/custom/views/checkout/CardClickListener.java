/*
 * A View click listener whose onClick takes no action for any click.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.view.View;

public class CardClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }
}
