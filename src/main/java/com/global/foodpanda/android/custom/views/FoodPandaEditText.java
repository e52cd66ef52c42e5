/*
 * EditText that draws a hint through HintHelper, reports errors through a lazily created
 * ErrorHandler and translates its inflated text and hint through StringResolver. Both constructors
 * call readAttributes, which translates content first and then applies the fontType typeface to
 * the text and a fixed font to the hint. HintHelper receives draw, focus and text-change events,
 * and its hint height is added to the top padding so the text sits below the hint. lastText, hint
 * state and error state travel in SavedState, so a restore is not treated as an edit.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.global.foodpanda.android.data.models.ErrorHandlerState;
import com.global.foodpanda.android.data.models.HintHandlerSavedState;
import com.jumiafood.android.R;

import unnamed.ErrorCapable;
import unnamed.ErrorHandler;
import unnamed.FontUtils;
import unnamed.HintHelper;
import unnamed.StringResolver;

/**
 * Custom EditText which makes use of fonts
 */
public class FoodPandaEditText extends EditText implements ErrorCapable {
    /**
     * Last text handled by onTextChanged; a callback with equal text is ignored, so error and hint
     * updates run only on real changes.
     */
    public String lastText;
    /**
     * Assigned only after the superclass constructor returns, so any call made from inside
     * super(...) sees null; this is why several methods check it.
     */
    @NonNull
    public final HintHelper hintHelper = new HintHelper(this);
    /**
     * Read through getErrorHandler, which creates it on first use.
     */
    public ErrorHandler errorHandler;

    /**
     * Resolved hints go through setHintText.
     */
    @NonNull
    public StringResolver.Callback hintListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String text) {
            FoodPandaEditText.this.setHintText(text);
        }
    };

    @NonNull
    public StringResolver.Callback textListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String text) {
            FoodPandaEditText.this.setText(text);
        }
    };

    /**
     * Constructor
     *
     * @param context The context
     * @param attrs   attributes from xml
     */
    public FoodPandaEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Used when inflated with a style attribute; the setup is the same as in the two-argument
     * constructor.
     */
    @SuppressWarnings("unused")
    public FoodPandaEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Does nothing in preview mode. Non-empty text and hint are each resolved and set only when
     * the result differs from the current value.
     */
    private void translateContent() {
        if (!isInEditMode()) {
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text)) {
                String resolvedText = StringResolver.getInstance().resolve(getContext(), textListener, text.toString());
                if (!TextUtils.equals(text, resolvedText)) {
                    setText(resolvedText);
                }
            }

            CharSequence hint = getHint();
            if (!TextUtils.isEmpty(hint)) {
                String resolvedHint = StringResolver.getInstance().resolve(getContext(), hintListener, hint.toString());
                if (!TextUtils.equals(hint, resolvedHint)) {
                    setHintText(resolvedHint);
                }
            }
        }
    }

    public void applyTypeface(@NonNull Context context, int fontType) {
        Typeface typeface = FontUtils.loadTypeface(context, fontType);
        // If the font fails to load, nothing changes. Otherwise the text gets the requested font,
        // and the hint always gets font type 1 whatever fontType is.
        if (typeface != null) {
            setTypeface(typeface);
            if (hintHelper != null) {
                Typeface normalTypeface = FontUtils.loadTypeface(context, 1);
                hintHelper.setTypeface(normalTypeface);
            }
        }
    }

    /**
     * @return the top padding of the view, and new height will be accounted
     */
    @Override
    public int getCompoundPaddingTop() {
        // Adds the hint height so the text is laid out below the drawn hint; for example, a 12 px
        // default plus a 20 px hint gives 32. While super(...) runs, hintHelper is null and only
        // the default is returned.
        int defaultPaddingTop = super.getCompoundPaddingTop();
        return hintHelper != null ? defaultPaddingTop + hintHelper.getHintHeight() : defaultPaddingTop;
    }

    public ErrorHandler getErrorHandler() {
        if (errorHandler == null) {
            errorHandler = new ErrorHandler(this);
        }
        return errorHandler;
    }

    /**
     * Reads styled attributes of xml
     */
    public void readAttributes(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // Translation runs before the typeface is applied. A null attribute set gives font type 0,
        // and an absent fontType (-1) also falls back to 0. Unlike the button, the typeface is
        // also applied in preview mode.
        translateContent();
        int fontType;
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FoodPandaEditText);
            fontType = a.getInt(R.styleable.FoodPandaEditText_fontType, -1);
            a.recycle();
        } else {
            fontType = 0;
        }
        if (fontType != -1) {
            applyTypeface(context, fontType);
        } else {
            applyTypeface(context, 0);
        }
    }

    public void setFormattedText(@StringRes int formatted, Object... args) {
        // The formatted string is bound to hintListener with no view, and the return value is not
        // used here, so any update arrives through setHintText.
        StringResolver.getInstance().unbind(null, hintListener);
        StringResolver.getInstance().resolveFormatted(getContext(), null, hintListener, formatted, args);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // The hint is painted after the text, and the current gravity is passed to the helper.
        hintHelper.draw(canvas, getGravity());
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hintHelper.onFocusChanged(focused);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, @NonNull KeyEvent event) {
        // Releasing the back key while the IME is up drops focus first; the event still goes to
        // super so normal handling continues.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Error, hint and lastText are restored before super. If the superclass then restores the
        // text, onTextChanged finds it equal to lastText and leaves the restored error and hint as
        // they are.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            hintHelper.restoreState(savedState.hintState);
            this.lastText = savedState.lastText;
            getErrorHandler().restoreState(savedState.errorState);
            super.onRestoreInstanceState(savedState.getSuperState());
        } else {
            // A state of any other type goes straight to the superclass.
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    @NonNull
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.hintState = hintHelper.saveState();
        savedState.lastText = this.lastText;
        // getErrorHandler creates a handler if none exists, so errorState is read from a handler
        // even if none was used before.
        savedState.errorState = getErrorHandler().getErrorState();
        return savedState;
    }

    @Override
    public void onTextChanged(@NonNull CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs only when the text differs from lastText. If a custom error exists, showError gets
        // null; otherwise setCustomError gets null. The hintHelper check covers text set while the
        // superclass constructor is still running.
        if (!TextUtils.equals(text, lastText)) {
            lastText = text.toString();
            if (hasCustomError()) {
                showCustomError(null);
            } else {
                setCustomError((String) null);
            }
            if (hintHelper != null) {
                hintHelper.onTextChanged(text);
            }
        }
    }


    @Override
    public void setBackgroundResource(@DrawableRes int background) {
        // Setting a background drawable can replace padding with the drawable's own, so the four
        // paddings are saved first and reapplied afterwards.
        int bottom = getPaddingBottom();
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        super.setBackgroundResource(background);
        setPadding(left, top, right, bottom);
    }

    public final void setCustomError(String customError) {
        getErrorHandler().setCustomError(customError);
    }

    public void setCustomHint(@StringRes int customHint) {
        StringResolver.getInstance().unbind(null, hintListener);
        StringResolver.getInstance().resolveResource(getContext(), null, hintListener, customHint);
    }

    public void setCustomText(@StringRes int id) {
        StringResolver.getInstance().unbind(this, null);
        StringResolver.getInstance().resolveResource(getContext(), this, null, id);
    }

    public void setCustomizeError(CharSequence error) {
        // null removes the error message and icon. Otherwise the alert icon gets its intrinsic
        // size as bounds, which setError(CharSequence, Drawable) needs before the icon is drawn.
        if (error == null) {
            setError(null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_checkout_alert);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            setError(error, drawable);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The handler is told of each visibility change after the change is applied.
        getErrorHandler().onVisibilityChanged(visibility);
    }

    @Override
    public void applyError(int errorResId) {
        // ErrorCapable entry point; passes the resource id on as a custom error.
        setCustomError(errorResId);
    }

    public boolean hasCustomError() {
        return getErrorHandler().hasCustomError();
    }

    public boolean isBlank() {
        // True for empty text or text made only of spaces, e.g. "  " becomes "" and counts as
        // blank. Tabs and newlines are not removed, so "\t" is not blank.
        return getText().length() == 0 || getText().toString().replace(" ", "").length() == 0;
    }

    public void showCustomError(@Nullable String errorMessage) {
        getErrorHandler().showError(errorMessage);
    }

    public String getCustomError() {
        return getErrorHandler().getCustomError();
    }

    public void setCustomError(int errorCodeId) {
        getErrorHandler().setCustomError(errorCodeId);
    }

    public void setCustomHint(String hint) {
        StringResolver.getInstance().unbind(null, hintListener);
        // If the resolver returns empty, the raw hint string is shown instead.
        String resolvedHint = StringResolver.getInstance().resolveString(getContext(), null, hintListener, hint);
        if (TextUtils.isEmpty(resolvedHint)) {
            resolvedHint = hint;
        }
        setHintText(resolvedHint);
    }

    public void setHintText(String text) {
        // All hint writes in this class go through here, including hintListener and both
        // setCustomHint overloads.
        setHint(text);
    }

    /**
     * if set to true will shift hint to the start of parent rather than start of the edit text
     */
    public void setDrawAtStartOfParent(boolean shiftHintToStartOfParent) {
        // Only forwards to HintHelper, which does the actual placement.
        hintHelper.setDrawAtStartOfParent(shiftHintToStartOfParent);
    }

    public void setErrorBkgResource(@DrawableRes int errorDrawableBkgResource) {
        getErrorHandler().setErrorBackground(errorDrawableBkgResource);
    }

    public void setErrorTextView(@Nullable TextView textView) {
        getErrorHandler().setErrorTextView(textView);
    }

    public void setHintLeftPadding(int padding) {
        hintHelper.setHintLeftPadding(padding);
    }

    public void setIsHintImprovementUsed(boolean isHintImprovementUsed) {
        hintHelper.setIsHintImprovementUsed(isHintImprovementUsed);
    }

    public void setShouldKeepSpaceForHintAlways(boolean shouldKeepSpaceForHintAlways) {
        hintHelper.setShouldKeepSpaceForHintAlways(shouldKeepSpaceForHintAlways);
    }

    /**
     * Carries lastText, hint state and error state next to the superclass state.
     */
    public static class SavedState extends BaseSavedState {
        public String lastText;
        public ErrorHandlerState errorState;
        public HintHandlerSavedState hintState;

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    @NonNull
                    public SavedState createFromParcel(@NonNull Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    @NonNull
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(@NonNull Parcel in) {
            // Fields are read in the order writeToParcel writes them (lastText, hint, error);
            // changing one order without the other breaks the restore.
            super(in);
            lastText = in.readString();
            hintState = in.readParcelable(HintHandlerSavedState.class.getClassLoader());
            errorState = in.readParcelable(ErrorHandlerState.class.getClassLoader());
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(lastText);
            dest.writeParcelable(hintState, flags);
            dest.writeParcelable(errorState, flags);
        }
    }
}
