/*
 * Holds the message card for the finished phase of an order. showState maps an integer state to a
 * new child card and animates it in against the previous one. It implements the listener
 * interfaces of its child cards and forwards their events to one FinishedListener: cancel becomes
 * onFinished(true), contact becomes onFinished(false), and a rate click becomes onRate.
 * setListener must run before showState for the rate title to be available.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.checkout.orderStatus.MessageObject;
import com.jumiafood.android.R;

import java.util.Calendar;

import unnamed.StringResolver;
import unnamed.ViewTransitions;

public class OrderStatusFinishedView extends FrameLayout implements OrderStatusMessageView.CancelListener, OrderStatusRateView.RateListener, OrderStatusLateCallView.ContactListener {
    /**
     * Extends RateListener so that one object receives both finish and rating events.
     */
    public interface FinishedListener extends OrderStatusRateView.RateListener {
        void onFinished(boolean isCancelClick);
    }

    public FinishedListener listener;
    public String rateTitle;

    /**
     * -1 means nothing is shown, and it is also the starting value.
     */
    public int state = -1;

    /**
     * The most recently added card, or null before any card is added. Used to choose the
     * transition and to reuse an existing rate card.
     */
    @Nullable public View currentView;

    public OrderStatusFinishedView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCancel(MessageObject message) {
        if (listener != null) {
            listener.onFinished(true);
        }
    }

    @Override
    public void onContactClicked() {
        if (listener != null) {
            listener.onFinished(false);
        }
    }

    public void setListener(FinishedListener listener, String rateTitle) {
        this.listener = listener;
        this.rateTitle = rateTitle;
    }

    public void showState(View progressView, int newState, @Nullable Calendar currentTime, int rating, String phoneNumber) {
        // A repeated call with the same state does nothing, even if rating, time or phone number
        // differ.
        if (newState == state) {
            return;
        }

        state = newState;

        // -1 hides both this view and progressView. No case below matches -1, so no card is added.
        if (state == -1) {
            setVisibility(GONE);
            progressView.setVisibility(GONE);
        } else {
            progressView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }

        // A missing time is replaced by the current time, which becomes each message's date.
        if (currentTime == null) {
            currentTime = Calendar.getInstance();
        }

        OrderStatusBaseMessageView newView = null;

        switch (state) {
            // Rated: an existing rate card only hides its rate button. Otherwise a new card is
            // built already marked as rated.
            case 3:
                if (currentView instanceof OrderStatusRateView) {
                    ((OrderStatusRateView) currentView).setRated(true, rating);
                } else {
                    newView = new OrderStatusRateView(getContext());
                    OrderStatusRateView orderStatusRateView = (OrderStatusRateView) newView;
                    orderStatusRateView.setRated(true, rating);

                    orderStatusRateView.bind(this, rateTitle, rating);
                }
                break;

            // Not yet rated: an existing rate card shows its button again. A new card is used only
            // when a rate title exists; without one, nothing is added for this state.
            case 2:
                if (currentView instanceof OrderStatusRateView) {
                    ((OrderStatusRateView) currentView).setRated(false, rating);
                } else {
                    OrderStatusRateView orderStatusRateView = new OrderStatusRateView(getContext());

                    // The rate view is only shown once a title is available
                    if (rateTitle != null) {
                        orderStatusRateView.bind(this, rateTitle, rating);
                        newView = orderStatusRateView;
                    }
                }
                break;

            // Cancelled message, with this view as the cancel listener so that a click ends in
            // onFinished(true).
            case 6:
                newView = new OrderStatusMessageView(getContext());

                ((OrderStatusMessageView)newView).bind(new MessageObject(false, false,
                        R.string.NEXTGEN_ORDER_CANCELED, -1, null, currentTime, null), this);
                break;

            // States 4 and 5 both use the late-call card, and the card chooses its layout from the
            // state passed in. State 4 carries a help text and the vendor phone number.
            case 4:
                newView = new OrderStatusLateCallView(getContext());

                ((OrderStatusLateCallView)newView).bind(new MessageObject(false, false,
                                R.string.NEXTGEN_RESTAURANT_HANDLES_YOUR_DELIVERY, -1,
                                StringResolver.getInstance().getString(getContext(), null, null, R.string.NEXTGEN_CALL_RESTAURANT_HELP),
                                        currentTime, phoneNumber),
                        this, state);
                break;

            case 5:
                newView = new OrderStatusLateCallView(getContext());

                ((OrderStatusLateCallView)newView).bind(new MessageObject(false, false,
                                R.string.NEXTGEN_OUR_TEAM_NOTIFIED_TITLE, -1,
                                null, currentTime, phoneNumber),
                        this, state);
                break;

            // The first flag is true here, which is what OrderStatusMessageView reads through
            // isQuestion to show the question layout.
            case 0:
                newView = new OrderStatusMessageView(getContext());

                ((OrderStatusMessageView)newView).bind(new MessageObject(true, false,
                        R.string.NEXTGEN_HAS_ORDER_ARRIVED, -1, null, currentTime, null), this);
                break;

            // The listener is null, so this card's cancel button reports nothing. The contact text
            // is formatted with 10 as its parameter.
            case 1:
                newView = new OrderStatusMessageView(getContext());

                ((OrderStatusMessageView)newView).bind(new MessageObject(false, true,
                                R.string.NEXTGEN_OUR_TEAM_NOTIFIED_TITLE, -1,
                                StringResolver.getInstance().getFormattedString(getContext(), null, null, R.string.NEXTGEN_CONTACT_YOU_PARAM, 10),
                                currentTime, null),
                        null);
                break;
        }

        // New cards are added on top of this FrameLayout. The first card pops in, and each later
        // one switches in from currentView.
        if (newView != null) {
            addView(newView);

            if (currentView == null) {
                ViewTransitions.transitionPopIn(newView);
            } else {
                ViewTransitions.transitionPopSwitch(currentView, newView);
            }

            currentView = newView;
        }
    }

    @Override
    public void onRate(int rating) {
        if (listener != null) {
            listener.onRate(rating);
        }
    }


    public int getState() {
        return state;
    }
}
