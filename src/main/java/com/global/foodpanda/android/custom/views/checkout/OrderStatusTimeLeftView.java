/*
 * Shows a remaining-minutes count in a text view inflated from a layout, or a dash placeholder
 * when the count is negative. The constructor inflates the layout and at once renders the field's
 * starting value, the placeholder sentinel. The dash therefore shows until a caller passes a real
 * count through updateTime or setMinutesLeft. The stored count can be read back with
 * getMinutesLeft.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jumiafood.android.R;

/**
 * Shows the minutes left, or a placeholder while they are unknown.
 */

public class OrderStatusTimeLeftView extends FrameLayout {

    /**
     * Sentinel for an unknown time; any negative count is shown the same way.
     */
    private static final long TIME_PLACEHOLDER = -1;

    public TextView minutesLeftText;

    public long minutesLeft = TIME_PLACEHOLDER;

    public OrderStatusTimeLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    public final void inflateLayout() {

        // Attaches the inflated layout to this view, so the findViewById lookup below can find the
        // text view.
        LayoutInflater.from(getContext()).inflate(R.layout.order_status_time_left_view, this, true);

        minutesLeftText = findViewById(R.id.minutesLeft);

        // Must run after the lookup above, because setMinutesLeft writes to minutesLeftText.
        setMinutesLeft(0, minutesLeft);
    }

    /**
     * Stores the count, then picks the display: -1 shows the dash, while 0 or more shows the
     * number, e.g. 5 shows "5".
     */
    public final void setMinutesLeft(float timerProgressPercentage, long minutesLeft) {

        this.minutesLeft = minutesLeft;

        if (this.minutesLeft < 0) {
            showPlaceholder();
        } else {
            showMinutes(timerProgressPercentage, minutesLeft);
        }
    }

    public final void showMinutes(float timerProgressPercentage, long minutesLeft) {

        this.minutesLeft = minutesLeft;

        minutesLeftText.setText(String.valueOf(minutesLeft));
    }

    public void updateTime(float timerProgressPercentage, long minutesLeft) {
        setMinutesLeft(timerProgressPercentage, minutesLeft);
    }

    /**
     * Changes only the text; minutesLeft keeps whatever value it already had.
     */
    public final void showPlaceholder() {
        minutesLeftText.setText("- -");
    }

    public long getMinutesLeft() {
        return minutesLeft;
    }
}
