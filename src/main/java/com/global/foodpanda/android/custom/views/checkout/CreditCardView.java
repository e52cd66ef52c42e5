/*
 * Card widget for a saved payment card, with a front side (number, expiry, brand logo) and a back
 * side holding a CVC entry field, all inflated from one layout. The front background is a
 * two-layer TransitionDrawable whose first layer is an idle look and whose second is either an
 * edit-mode look or a look chosen by the card brand; updateFrontBackground builds it. setSelected
 * fades that drawable forward or back and switches the front text colour between white and black.
 * The selection methods cast the front background to TransitionDrawable, so it must already be one
 * before selection changes.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.mvvm.data.models.RecurringCreditCard;
import com.jumiafood.android.R;

public class CreditCardView extends FrameLayout {
    /**
     * Log tag, the simple class name.
     */
    public static final String TAG = CreditCardView.class.getSimpleName();

    public FrameLayout frontSideLayout;
    public FrameLayout backSideLayout;

    public FoodPandaTextView numberTextView;
    public TextView expirationTextView;
    public TextView expirationTitleTextView;
    public EditText cvcEditText;

    public AppCompatImageView logoImageView;

    /**
     * Fade length for the front background, read once from an integer resource and passed to
     * TransitionDrawable, which takes milliseconds.
     */
    public final int animationDuration;

    /**
     * The front drawable that transitionToSelected last started forward, or null. It is compared
     * by identity so that a background replaced since selection is reset rather than reversed.
     */
    private TransitionDrawable selectedBackground;

    @NonNull
    public RecurringCreditCard card;

    public CreditCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The final field is assigned before init runs, so every later method can use it.
        animationDuration = getContext().getResources().getInteger(R.integer.animation_duration);
        card = RecurringCreditCard.Companion.getNULL();

        // Called last, after both fields are set.
        init();
    }

    /**
     * Inflation must come before bindViews, because every lookup there searches the inflated
     * children. setupBackground only touches this view itself, so its place between the two is
     * free.
     */
    public final void init() {
        inflate(getContext(), R.layout.credit_card_view_layout, this);

        setupBackground();

        bindViews();
    }

    /**
     * Front-side views are looked up inside frontSideLayout and the CVC field inside
     * backSideLayout, so ids only need to be unique within each side.
     */
    public final void bindViews() {
        frontSideLayout = findViewById(R.id.credit_card_view_front_side_framelayout);
        backSideLayout = findViewById(R.id.credit_card_view_back_side_framelayout);

        numberTextView = frontSideLayout.findViewById(R.id.credit_card_view_number_textview);
        expirationTextView = frontSideLayout.findViewById(R.id.credit_card_view_expiration_textview);
        expirationTitleTextView = frontSideLayout.findViewById(R.id.credit_card_view_expiration_title_textview);
        logoImageView = frontSideLayout.findViewById(R.id.credit_card_view_logo_imageview);

        cvcEditText = backSideLayout.findViewById(R.id.credit_card_view_cvc_edittext);
    }

    /**
     * The back-side drawable goes on the whole view, and the press/state animation is attached at
     * the same time.
     */
    public final void setupBackground() {
        setBackground(R.drawable.credit_card_view_back_bkg);

        setupStateListAnimator();
    }

    /**
     * Rebuilds the front with the edit-mode layer, using the stored card.
     */
    public void enterEditMode() {
        updateFrontBackground(card, true);
    }

    /**
     * Rebuilds the front with the brand layer of the stored card.
     */
    public void exitEditMode() {
        updateFrontBackground(card, false);
    }

    /**
     * Each call installs a fresh drawable that shows layer 0 (idle) until transitionToSelected
     * fades it to layer 1. Because the drawable is new, it no longer matches selectedBackground,
     * so a later unselect resets it instead of reversing it. The parameter hides the field of the
     * same name.
     */
    public final void updateFrontBackground(@NonNull RecurringCreditCard card, boolean editing) {
        Drawable idleDrawable = ContextCompat.getDrawable(getContext(), R.drawable.credit_card_view_front_bkg_idle);
        Drawable frontBackgroundDrawable;

        if (editing) {
            frontBackgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.credit_card_view_front_bkg_selected_edit_mode);
        } else {
            frontBackgroundDrawable = getCardBackground(card);
        }

        Drawable[] frontLayers = {idleDrawable, frontBackgroundDrawable};
        TransitionDrawable viewBackground = new TransitionDrawable(frontLayers);
        frontSideLayout.setBackground(viewBackground);
    }

    @NonNull
    public RecurringCreditCard getCard() {
        return card;
    }

    /**
     * Maps the brand string to a front drawable by exact, case-sensitive match. Any other value,
     * including a differently cased name, gets the default drawable.
     */
    public final Drawable getCardBackground(@NonNull RecurringCreditCard card) {
        @DrawableRes final int id;
        switch (card.getBrand()) {
            case "visa":
                id = R.drawable.credit_card_view_front_bkg_selected_visa;
                break;
            case "mastercard":
                id = R.drawable.credit_card_view_front_bkg_selected_mastercard;
                break;
            case "amex":
                id = R.drawable.credit_card_view_front_bkg_selected_amex;
                break;
            default:
                id = R.drawable.credit_card_view_front_bkg_selected_default;
        }
        return ContextCompat.getDrawable(getContext(), id);
    }

    @NonNull
    public String getCvc() {
        // Returns whatever is typed so far, which may be empty.
        return cvcEditText.getText()
                .toString();
    }

    /**
     * Exposes the CVC field as the view callers should focus.
     */
    public View getFocusableView() {
        return cvcEditText;
    }

    /**
     * Sets the background from a drawable resource id.
     */
    private void setBackground(@DrawableRes int resid) {
        setBackground(ContextCompat.getDrawable(getContext(), resid));
    }

    /**
     * Loads the state list animator from a resource and attaches it to this view.
     */
    public void setupStateListAnimator() {
        StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(getContext(), R.drawable.credit_card_view_statelistanimator);
        CreditCardView.this.setStateListAnimator(stateListAnimator);
    }

    private void setCardLogo(@NonNull String brand) {
        @DrawableRes
        int resource = ResourcesCompat.ID_NULL;

        // ID_NULL means no brand matched. The logo is then GONE and takes no space in the
        // layout.
        switch (brand) {
            case "visa":
                resource = R.drawable.card_type_visa;
                break;
            case "mastercard":
                resource = R.drawable.card_type_mastercard;
                break;
            case "amex":
                resource = R.drawable.card_type_amex;
                break;
            case "jcb":
                resource = R.drawable.card_type_jcb;
                break;
            case "cup":
                resource = R.drawable.card_type_union_pay;
                break;
        }

        if (resource != ResourcesCompat.ID_NULL) {
            logoImageView.setImageResource(resource);
            logoImageView.setVisibility(View.VISIBLE);
        } else {
            logoImageView.setVisibility(View.GONE);
        }
    }

    private void setCreditCardNumber(String number) {
        numberTextView.setFormattedText(R.string.NEXTGEN_CARD_NUMBER_HIDDEN_PARAMETER, number);
    }

    /**
     * The colour resource is resolved to an int once and applied to the number, expiry and
     * expiry-title views. The back-side CVC field is not changed.
     */
    private void setFrontTextColor(@ColorRes int color) {
        int colorInt = ContextCompat.getColor(getContext(), color);
        numberTextView.setTextColor(colorInt);
        expirationTextView.setTextColor(colorInt);
        expirationTitleTextView.setTextColor(colorInt);
    }

    /**
     * Fades from the idle layer to layer 1 over animationDuration and remembers the drawable for
     * transitionToUnselected.
     */
    public final void transitionToSelected() {
        TransitionDrawable drawable = (TransitionDrawable) frontSideLayout.getBackground();
        drawable.startTransition(animationDuration);
        selectedBackground = drawable;

        setFrontTextColor(R.color.white);
    }

    public final void transitionToUnselected() {
        TransitionDrawable drawable = (TransitionDrawable) frontSideLayout.getBackground();
        // Same drawable: animate back to idle. Different drawable (replaced by
        // updateFrontBackground since selection, or never selected): jump straight to idle without
        // animation.
        if (drawable == selectedBackground) {
            drawable.reverseTransition(animationDuration);
        } else {
            drawable.resetTransition();
        }
        selectedBackground = null;

        setFrontTextColor(R.color.black);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Each call updates the background, even when the selected state did not change.
        if (selected) {
            transitionToSelected();
        } else {
            transitionToUnselected();
        }

        // Logged on every call, whether or not the state changed.
        Log.d(TAG, "setSelected: " + selected);
    }
}
