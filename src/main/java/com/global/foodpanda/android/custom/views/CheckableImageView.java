/*
 * An image view that keeps a checked flag, toggles it on click, and adds state_checked to its
 * drawable state while checked. Each real change is reported to an optional listener. It also
 * takes part in form validation: isValid fails while the view is unchecked and a check is
 * required, and it sends an error to the handler given to setErrorHandler. With radio behaviour
 * on, a click can check the view but cannot uncheck it.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.global.foodpanda.android.custom.views.account.BaseAccountView;
import com.jumiafood.android.R;

import unnamed.ErrorCapable;

/**
 * {@link ImageView} that also implements {@link Checkable}, allowing to be used in inflatable
 * views.
 */
public class CheckableImageView extends ImageView
        implements Checkable, BaseAccountView.Validatable, ErrorCapable {

    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };


    public interface OnCheckedChangeListener {

        /**
         * Called when the checked state of the view has changed.
         *
         * @param buttonView The view whose state has changed.
         * @param isChecked  The new checked state of the view.
         */
        void onCheckedChanged(CheckableImageView buttonView,
                              boolean isChecked);

    }

    /**
     * Receives the errors from isValid and applyError; while it is null, those errors are dropped.
     */
    public ErrorCapable errorHandler;


    /**
     * Defaults: unchecked, clicks toggle both ways, and validation requires a check.
     */
    public boolean checked,
            hasRadioBehaviour = false,
            needsToBeChecked = true;

    public OnCheckedChangeListener onCheckedChangeListener;

    public CheckableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    @Override public boolean isValid() {
        // Unchecked with needsToBeChecked true gives false and reports the terms-and-conditions
        // error. With needsToBeChecked false, the result is always true.
        if (!isChecked() && needsToBeChecked) {
            if (errorHandler != null) {
                errorHandler.applyError(R.string.NEXTGEN_ERROR_TERMS_AND_CONDITIONS_NOT_CHECKED);
            }
            return false;
        }
        return true;
    }

    @Override public void applyError(final int error) {
        if (errorHandler != null) {
            errorHandler.applyError(error);
        }
    }

    public void setErrorHandler(ErrorCapable errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public boolean performClick() {
        if (isClickable()) {
            // Toggles unless the view is already checked with radio behaviour on. super still
            // runs, so click listeners fire either way.
            if(!checked || !hasRadioBehaviour) {
                toggle();
            }
        }
        return super.performClick();
    }

    @Override
    public void setChecked(final boolean checked) {
        // Setting the same value does nothing, so the listener only hears real changes.
        // refreshDrawableState makes onCreateDrawableState run again.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();

            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setHasRadioBehaviour(final boolean hasRadioBehaviour) {
        this.hasRadioBehaviour = hasRadioBehaviour;
    }

    public void setNeedsToBeChecked(final boolean needsToBeChecked) {
        this.needsToBeChecked = needsToBeChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
