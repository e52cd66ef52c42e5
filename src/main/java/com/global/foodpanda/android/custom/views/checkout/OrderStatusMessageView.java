/*
 * Card for the final-status messages. The layout is inflated and the cancel button wired once in
 * init. bind stores a MessageObject and its listener, and updateViews then chooses the question or
 * additional-messages layout, the title source, the phone-number label and the date from that
 * message.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.checkout.orderStatus.MessageObject;
import com.jumiafood.android.R;

import unnamed.SpannableStringHelper;

public class OrderStatusMessageView extends OrderStatusBaseMessageView implements View.OnClickListener {
    public interface CancelListener {
        void onCancel(MessageObject message);
    }

    /**
     * Set as the tag of every instance, so these cards can be found with findViewWithTag.
     */
    @NonNull public static String VIEW_TAG = "OrderedArrivedView";

    public MessageObject message;
    public CancelListener listener;

    public OrderStatusMessageView(Context context) {
        super(context);
        init();
    }

    /**
     * The cancel button is wired here, so its clicks always reach onClick, which drops them when
     * no listener is set. updateViews does nothing yet because message is still null.
     */
    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.order_status_final_message, this, true);

        findViewById(R.id.cancel_button).setOnClickListener(this);
        setTag(VIEW_TAG);

        updateViews();
    }

    /**
     * Replaces the message and listener and refills the views.
     */
    public void bind(MessageObject message, CancelListener listener) {
        this.message = message;
        this.listener = listener;

        updateViews();
    }

    public final void updateViews() {
        if (message != null) {
            if (message.isQuestion()) {
                findViewById(R.id.questionsLayout).setVisibility(VISIBLE);
                findViewById(R.id.additionalMessagesLayout).setVisibility(GONE);
            } else {
                findViewById(R.id.questionsLayout).setVisibility(GONE);
                findViewById(R.id.additionalMessagesLayout).setVisibility(VISIBLE);
            }

            FoodPandaTextView titleTextView = findViewById(R.id.title);

            // A positive title resource is used as the title, with messageText shown below it only
            // when non-empty. Otherwise messageText becomes the title and the body is hidden.
            if (message.titleTextResource > 0) {
                titleTextView.setCustomText(message.titleTextResource);

                if (!TextUtils.isEmpty(message.messageText)) {
                    findViewById(R.id.message).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.message)).setText(message.messageText);
                }
            } else {
                titleTextView.setText(message.messageText);
                findViewById(R.id.message).setVisibility(View.GONE);
            }

            // The label text comes from a resource and keeps the layout's text if the helper
            // returns null.
            if (message.displayPhoneNumber()) {
                findViewById(R.id.phone_number_label).setVisibility(View.VISIBLE);

                SpannableString text = SpannableStringHelper.fromResource(getContext(), R.string.NEXTGEN_YOUR_PHONE_NUMBER_IS_PARAM);

                if (text != null) {
                    ((FoodPandaTextView) findViewById(R.id.phone_number_label)).setText(text);
                }
            } else {
                findViewById(R.id.phone_number_label).setVisibility(View.GONE);
            }

            setDateText(findViewById(R.id.currentTime), message);

            // Runs after the phone-number branch, so non-empty next steps show the label and
            // replace its text even when displayPhoneNumber was false.
            String nextSteps = message.getNextSteps();

            if (nextSteps != null && !nextSteps.isEmpty()) {
                findViewById(R.id.phone_number_label).setVisibility(View.VISIBLE);
                ((FoodPandaTextView) findViewById(R.id.phone_number_label)).setText(nextSteps);
            }
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // With a null listener, as in OrderStatusFinishedView's state 1, the click is ignored.
        if (listener != null && v.getId() == R.id.cancel_button) {
            listener.onCancel(message);
        }
    }
}
