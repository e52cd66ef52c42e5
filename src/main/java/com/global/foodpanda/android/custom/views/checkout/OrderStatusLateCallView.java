/*
 * Card for the late-delivery states. bind stores the message, listener and state and then fills
 * the layout. State 5 shows a fixed message with a small phone number. Any other state shows the
 * message text, the phone number and a contact button whose clicks reach
 * ContactListener.onContactClicked.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.checkout.orderStatus.MessageObject;
import com.jumiafood.android.R;

import unnamed.SpannableStringHelper;

public class OrderStatusLateCallView extends OrderStatusBaseMessageView implements View.OnClickListener {
    public interface ContactListener {
        void onContactClicked();
    }

    public MessageObject message;
    public ContactListener listener;
    /**
     * The state passed from OrderStatusFinishedView. Only the value 5 changes the layout.
     */
    public int callState;

    public OrderStatusLateCallView(Context context) {
        super(context);
        init();
    }

    public final void init() {
        // Inflated into this view after the base constructor has set orientation and padding.
        LayoutInflater.from(getContext()).inflate(R.layout.order_status_call_late, this, true);
    }

    /**
     * The message is stored before updateViews runs, because updateViews reads it without a null
     * check.
     */
    public void bind(MessageObject message, ContactListener listener, int state) {
        this.message = message;
        this.listener = listener;
        this.callState = state;

        updateViews();
    }

    @Override
    public void onClick(@NonNull View view) {
        // Only the contact button is registered with this listener, and a missing listener makes
        // the click a no-op.
        if (view.getId() == R.id.contactButton) {
            if (listener != null) {
                listener.onContactClicked();
            }
        }
    }

    public void updateViews() {
        FoodPandaTextView currentTimeTextView = findViewById(R.id.currentTime);
        FoodPandaTextView titleTextView = findViewById(R.id.title);
        TextView messageTextView = findViewById(R.id.message);
        TextView phoneNumberTextView = findViewById(R.id.phoneNumber);
        TextView contactButton = findViewById(R.id.contactButton);
        View bottomLayout = findViewById(R.id.bottom_layout);
        TextView phoneNumberSmallTextView = findViewById(R.id.phoneNumberSmall);

        setDateText(currentTimeTextView, message);
        titleTextView.setCustomText(message.titleTextResource);

        // Hides the bottom block that holds the contact button and shows the small phone number
        // instead. The message text comes from a resource and is left unchanged if the helper
        // returns null.
        if (callState == 5) {
            bottomLayout.setVisibility(GONE);
            phoneNumberSmallTextView.setVisibility(VISIBLE);

            SpannableString text = SpannableStringHelper.fromResource(getContext(), R.string.NEXTGEN_WE_WILL_CONTACT_YOU);

            if (text != null) {
                messageTextView.setText(text);
            }

            phoneNumberSmallTextView.setText(message.vendorPhoneNumber);
        } else {
            bottomLayout.setVisibility(VISIBLE);
            phoneNumberSmallTextView.setVisibility(GONE);

            contactButton.setOnClickListener(this);

            messageTextView.setText(message.messageText);
            phoneNumberTextView.setText(message.vendorPhoneNumber);

            phoneNumberTextView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, @NonNull MotionEvent event) {
                    return false;
                }
            });
        }
    }
}
