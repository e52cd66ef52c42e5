/*
 * Base for the order-status message cards: a vertical LinearLayout with fixed padding and a helper
 * that shows a message's time in the device's time format.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.checkout.orderStatus.MessageObject;
import com.jumiafood.android.R;

public class OrderStatusBaseMessageView extends LinearLayout {

    public OrderStatusBaseMessageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        // Right and bottom padding use the 16 dimension, the top padding uses twice that, and the
        // left padding uses the separate 24 dimension.
        int spacing = (int) getContext().getResources().getDimension(R.dimen.padding_16);

        int leftPadding = (int) getContext().getResources().getDimension(R.dimen.padding_24);
        setPadding(leftPadding, 2 * spacing, spacing , spacing);
    }

    /**
     * Formats with the user's 12/24-hour preference and hides the text view when there is no
     * message or no date.
     */
    public void setDateText(@NonNull TextView textView, @Nullable MessageObject messageObject) {
        if (messageObject != null && messageObject.date != null) {
            textView.setText(DateFormat.getTimeFormat(getContext()).format(messageObject.date.getTime()));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
