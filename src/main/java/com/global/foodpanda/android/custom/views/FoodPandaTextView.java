/*
 * TextView that validates as non-empty, shows errors through a lazily created ErrorHandler, draws
 * a HintHelper hint, takes its typeface from fontType and translates content through
 * StringResolver. It can also mark a clickableText phrase, found case-insensitively in the text,
 * with a color, a typeface and an optional click span. applyClickableSpan runs again when the
 * phrase, color, click listener or custom text changes, and when textListener delivers resolved
 * text. Construction runs initialize, which translates text and hint outside preview, and then
 * readAttributes. SavedState keeps lastText, hint and error state so a restore does not count as
 * an edit.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.global.foodpanda.android.custom.CustomTypefaceSpan;
import com.global.foodpanda.android.custom.views.account.BaseAccountView;
import com.global.foodpanda.android.data.models.ErrorHandlerState;
import com.global.foodpanda.android.data.models.HintHandlerSavedState;
import com.jumiafood.android.R;

import java.util.Locale;

import unnamed.ClickSpan;
import unnamed.ErrorCapable;
import unnamed.ErrorHandler;
import unnamed.FontUtils;
import unnamed.HintHelper;
import unnamed.StringResolver;

public class FoodPandaTextView extends TextView implements BaseAccountView.Validatable, ErrorCapable {
    /**
     * Color of the marked phrase; initialize sets it to black before the first applyClickableSpan
     * call.
     */
    @ColorInt
    public int clickableTextColor;
    /**
     * Optional. When set, it is attached to the phrase, or to the whole text if the phrase is not
     * found.
     */
    public ClickableSpan clickSpan;
    public String lastText;
    /**
     * Phrase to mark; when null or empty, applyClickableSpan does nothing.
     */
    @Nullable
    public String clickableText;
    /**
     * Null while the superclass constructor runs, because field initializers run only after
     * super(...) returns.
     */
    @NonNull
    public final HintHelper hintHelper = new HintHelper(this);
    public ErrorHandler errorHandler;

    /**
     * After a resolved string is set, the spans are applied again because setText replaces the
     * earlier styled text.
     */
    @NonNull
    public StringResolver.Callback textListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String text) {
            FoodPandaTextView.this.setText(text);
            refreshSpans(FoodPandaTextView.this);
        }
    };

    @NonNull
    public StringResolver.Callback hintListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String text) {
            FoodPandaTextView.this.setHint(text);
        }
    };

    /**
     * A late-resolved error message goes through setCustomError into the handler.
     */
    @NonNull
    public StringResolver.Callback errorListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String text) {
            FoodPandaTextView.this.setCustomError(text);
        }
    };

    /**
     * A resolved clickable phrase goes through setClickableText, which marks the text again.
     */
    @NonNull
    public StringResolver.Callback clickableTextListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String text) {
            FoodPandaTextView.this.setClickableText(text);
        }
    };

    /**
     * Constructor
     *
     * @param context The context
     * @param attrs   attributes from xml
     */
    public FoodPandaTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
        readAttributes(context, attrs);
    }

    public static void refreshSpans(FoodPandaTextView foodPandaTextView) {
        foodPandaTextView.applyClickableSpan();
    }

    private ErrorHandler getErrorHandler() {
        if (errorHandler == null) {
            errorHandler = new ErrorHandler(this);
        }
        return errorHandler;
    }

    @Override
    public boolean isValid() {
        // A field that is not GONE (visible or invisible) and has empty text gets the
        // mandatory-field error and fails; a GONE field always passes.
        if (this.getVisibility() != View.GONE && this.getText().length() == 0) {
            applyError(R.string.NEXTGEN_ERROR_FIELD_MANDATORY);
            return false;
        }
        return true;
    }

    public final void initialize() {
        // The color is set before the spans are applied, so a span never uses the int default of
        // 0.
        clickableTextColor = ContextCompat.getColor(getContext(), R.color.black);
        if (!isInEditMode()) {
            translateText();
            translateHint();
        }
        applyClickableSpan();
    }

    public void applyTypeface(@NonNull Context context, int fontType) {
        if (!isInEditMode()) {
            Typeface typeface = FontUtils.loadTypeface(context, fontType);
            this.setTypeface(typeface);
        }
    }

    @Override
    public int getCompoundPaddingTop() {
        // While hintHelper is still null, the height counts as 0 and only the default padding is
        // returned.
        int defaultPaddingTop = super.getCompoundPaddingTop();
        int hintHeight = hintHelper != null ? hintHelper.getHintHeight() : 0;
        return defaultPaddingTop + hintHeight;
    }

    /**
     * Reads styled attributes of xml
     */
    public final void readAttributes(@NonNull Context context, AttributeSet attributeSet) {
        // Nothing is read in preview mode. Otherwise an absent fontType (-1) loads font type 0,
        // while for example fontType=3 loads type 3.
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FoodPandaTextView);
            int fontType = a.getInt(R.styleable.FoodPandaTextView_fontType, -1);
            if (fontType != -1) {
                applyTypeface(context, fontType);
            } else {
                applyTypeface(context, 0);
            }
            a.recycle();
        }
    }

    public void setFormattedText(@StringRes int formatted, Object... args) {
        // The view is unbound first, so it is no longer tied to an earlier request before the
        // formatted resource is bound.
        resetTranslation();
        StringResolver.getInstance().resolveFormatted(getContext(), this, null, formatted, args);
    }

    public final void applyClickableSpan() {
        // The movement method is set before the search so that click spans receive touches.
        if (!TextUtils.isEmpty(clickableText)) {
            setMovementMethod(LinkMovementMethod.getInstance());
            //apply the custom font for the clickable text
            CharSequence text = getText();
            int endIndex = -1;
            // The search ignores case using the default locale: text "Read the Terms" with phrase
            // "terms" gives start 9 and end 14.
            String lowerCase = text.toString().toLowerCase(Locale.getDefault());
            String lowerCaseClickableString = clickableText.toLowerCase(Locale.getDefault());
            int start = TextUtils.indexOf(lowerCase, lowerCaseClickableString);
            SpannableString spannableStr;
            // An existing SpannableString is reused so spans added earlier stay; any other text is
            // copied into a new one.
            if (text instanceof SpannableString) {
                spannableStr = (SpannableString) text;
            } else {
                spannableStr = new SpannableString(text);
            }

            //get the range of the clickable text, or the whole text when only a click span is set
            if (start >= 0) {
                endIndex = start + clickableText.length();
            } else if (clickSpan != null) {
                endIndex = text.length();
                start = 0;
            }
            if (start >= 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(clickableTextColor);
                spannableStr.setSpan(colorSpan, start, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The phrase always gets font type 0, whatever fontType the rest of the view uses.
                CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(FontUtils.loadTypeface(getContext(), 0));
                spannableStr.setSpan(typefaceSpan, start, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (clickSpan != null) {
                    spannableStr.setSpan(clickSpan, start, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // setText is needed to show the spans, and it does not call applyClickableSpan
                // again.
                setText(spannableStr);
            }
        }
    }

    public void translateHint() {
        CharSequence hint = getHint();
        if (!TextUtils.isEmpty(hint)) {
            // resolve gets hintListener for a later update; setHint runs now only when the
            // returned string differs.
            String resolvedHint = StringResolver.getInstance().resolve(getContext(), hintListener, hint.toString());
            if (!TextUtils.equals(hint, resolvedHint)) {
                setHint(resolvedHint);
            }
        }
    }

    public void translateText() {
        CharSequence text = getText();
        if (!TextUtils.isEmpty(text)) {
            // Same pattern for the text; a later resolution arrives through textListener, which
            // also applies the spans again.
            String resolvedText = StringResolver.getInstance().resolve(getContext(), textListener, text.toString());
            if (!TextUtils.equals(text, resolvedText)) {
                setText(resolvedText);
            }
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        hintHelper.draw(canvas, getGravity());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            // State is restored before super so that text restored by the superclass matches
            // lastText and does not reset the error.
            SavedState savedState = (SavedState) state;
            getErrorHandler().restoreState(savedState.errorState);
            hintHelper.restoreState(savedState.hintState);
            this.lastText = savedState.lastText;
            super.onRestoreInstanceState(savedState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    @NonNull
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.errorState = getErrorHandler().getErrorState();
        savedState.hintState = hintHelper.saveState();
        savedState.lastText = this.lastText;
        return savedState;
    }

    @Override
    public void onTextChanged(@NonNull CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only a real change passes null into the handler: to showError when a custom error
        // exists, otherwise to setCustomError. The hintHelper check covers text set during
        // superclass construction.
        if (!TextUtils.equals(text, lastText)) {
            lastText = text.toString();
            if (getErrorHandler().hasCustomError()) {
                getErrorHandler().showError(null);
            } else {
                getErrorHandler().setCustomError((String) null);
            }
            if (hintHelper != null) {
                hintHelper.onTextChanged(text);
            }
        }
    }

    public void setClickSpanListener(ClickSpan clickSpan) {
        this.clickSpan = clickSpan;
        // Spans are applied again right away with the new listener.
        applyClickableSpan();
    }

    public void setClickableText(@StringRes int clickableStringId) {
        // The string returned now is used at once, and clickableTextListener lets a later
        // resolution replace it.
        String clickableString = StringResolver.getInstance().resolveResource(getContext(), null, clickableTextListener, clickableStringId);
        setClickableText(clickableString);
    }

    public void setClickableTextColor(@ColorInt int clickableTextColor) {
        this.clickableTextColor = clickableTextColor;
        applyClickableSpan();
    }

    public void setCustomHint(String hint) {
        StringResolver.getInstance().unbind(null, hintListener);
        String resolvedHint = StringResolver.getInstance().resolveString(getContext(), null, hintListener, hint);
        // If the resolver returns empty, the raw hint string is used.
        if (TextUtils.isEmpty(resolvedHint)) {
            resolvedHint = hint;
        }
        setHint(resolvedHint);
    }

    public void setCustomText(@StringRes int id) {
        // In preview the resource is set directly, without the resolver.
        if (isInEditMode()) {
            setText(id);
        } else {
            resetTranslation();
            StringResolver.getInstance().resolveResource(getContext(), this, null, id);
        }
    }

    public void setError(@StringRes int stringId) {
        setCustomError(StringResolver.getInstance().resolveResource(getContext(), null, errorListener, stringId));
    }

    public void setClickableText(@Nullable String clickableText) {
        this.clickableText = clickableText;
        applyClickableSpan();
    }

    public void setCustomText(String text) {
        resetTranslation();
        // Only an empty result makes this method set the raw text and apply spans itself.
        // Otherwise the text is left to the resolver, which was given this view.
        String resolvedString = StringResolver.getInstance().resolveString(getContext(), this, null, text);
        if (TextUtils.isEmpty(resolvedString)) {
            setText(text);
            applyClickableSpan();
        }
    }

    public void setCustomText(@NonNull Spannable text) {
        resetTranslation();
        // Works like the String overload, but the fallback keeps the Spannable's own spans; only
        // its plain characters go to the resolver.
        String resolvedString = StringResolver.getInstance().resolveString(getContext(), this, null, text.toString());
        if (TextUtils.isEmpty(resolvedString)) {
            setText(text);
            applyClickableSpan();
        }
    }

    @Override
    public void applyError(int errorResId) {
        // ErrorCapable entry point; sends the resource id to the handler as a custom error.
        getErrorHandler().setCustomError(errorResId);
    }

    public void setCustomError(String customError) {
        getErrorHandler().setCustomError(customError);
    }

    public void resetTranslation() {
        // Called before each new text request so this view is unbound from the previous one.
        StringResolver.getInstance().unbind(this, null);
    }

    /**
     * if set to true will shift hint to the start of parent rather than start of the edit text
     */
    public void setDrawAtStartOfParent(boolean shiftHintToStartOfParent) {
        hintHelper.setDrawAtStartOfParent(shiftHintToStartOfParent);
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
     * Carries error state, hint state and lastText next to the superclass state.
     */
    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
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

        public String lastText;
        public ErrorHandlerState errorState;
        public HintHandlerSavedState hintState;

        public SavedState(@NonNull Parcel in) {
            super(in);
            // The read order is error, hint, lastText, matching writeToParcel. The edit text's
            // SavedState uses a different order, so the two classes cannot read each other's
            // parcels.
            errorState = in.readParcelable(ErrorHandlerState.class.getClassLoader());
            hintState = in.readParcelable(HintHandlerSavedState.class.getClassLoader());
            lastText = in.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Static accessors for hintState; the setter returns the value it just stored.
         */
        public static HintHandlerSavedState getHintState(FoodPandaTextView.SavedState savedState) {
            return savedState.hintState;
        }

        public static HintHandlerSavedState setHintState(FoodPandaTextView.SavedState savedState, HintHandlerSavedState hintState) {
            savedState.hintState = hintState;
            return savedState.hintState;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(errorState, flags);
            dest.writeParcelable(hintState, flags);
            dest.writeString(lastText);
        }

    }
}
