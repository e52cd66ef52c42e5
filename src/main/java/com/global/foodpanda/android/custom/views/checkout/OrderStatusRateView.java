/*
 * Card that asks the user to rate the vendor. bind sets the listener and the vendor title.
 * setRated hides the rate button or shows it and wires it to this view, and a click is reported to
 * the listener with -1 and logged as an analytics event.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.jumiafood.android.R;

import unnamed.AnalyticsConstants;
import unnamed.FirebaseEventTracker;

public class OrderStatusRateView extends OrderStatusBaseMessageView implements View.OnClickListener {
    public interface RateListener {
        void onRate(int rateState);
    }

    public RateListener listener;
    /**
     * Before bind, rated is false and state is 0, so init leaves the rate button visible and
     * clickable.
     */
    public boolean rated = false;
    public int state;

    public OrderStatusRateView(Context context) {
        super(context);
        init();
    }

    public final void init() {
        inflate(getContext(), R.layout.order_status_rate_restaurant, this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        setRated(rated, state);
    }

    /**
     * The state is stored, but the title depends only on vendorName.
     */
    public void bind(RateListener rateListener, String vendorName, int state) {
        this.listener = rateListener;
        this.state = state;

        FoodPandaTextView titleTextView = findViewById(R.id.title);

        titleTextView.setFormattedText(R.string.NEXTGEN_WHAT_DO_YOU_THINK_OF_PARAM, vendorName);
    }

    /**
     * Done hides the button. Not done shows it and registers the click listener again.
     */
    public void setRated(boolean done, int state) {
        rated = done;
        this.state = state;

        if(done){
            findViewById(R.id.rate_vendor).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rate_vendor).setVisibility(View.VISIBLE);
            findViewById(R.id.rate_vendor).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.rate_vendor) {
            if (listener != null) {
                // Reports -1 rather than a chosen rating. The analytics event is logged only when
                // a listener is set.
                listener.onRate(-1);

                FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getOrderStatusRating());
            }
        }
    }
}
