/*
 * Button that loads its typeface from the fontType attribute and runs its inflated text and hint
 * through StringResolver. The constructor translates the text and hint first and then reads
 * attributes, and both steps are skipped in layout-editor preview. Each resolve call gets one of
 * the three listener fields, which write a later-resolved string into the text, hint or error. The
 * text setters unbind this view from the resolver before they bind a new resource request.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import unnamed.FontUtils;
import unnamed.StringResolver;
import com.jumiafood.android.R;

/**
 * Custom button makes use of fonts
 */
public class FoodPandaButton extends Button {

    /**
     * Given to the resolver for the inflated text; onResolved writes a resolved string into the
     * button text.
     */
    @NonNull
    public StringResolver.Callback textListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String text) {
            FoodPandaButton.this.setText(text);
        }
    };

    /**
     * Same role for the hint; onResolved goes through setHint.
     */
    @NonNull
    public StringResolver.Callback hintListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String text) {
            FoodPandaButton.this.setHint(text);
        }
    };

    /**
     * Used only by setError(int), so a later resolution replaces the error message shown at that
     * moment.
     */
    @NonNull
    public StringResolver.Callback errorListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String text) {
            FoodPandaButton.this.setError(text);
        }
    };

    /**
     * Constructor
     *
     * @param context The context
     * @param attrs   attributes from xml
     */
    public FoodPandaButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translation runs before the typeface is read; each method checks isInEditMode itself.
        translateContent();
        readAttributes(context, attrs);
    }

    public final void translateContent() {
        if (!isInEditMode()) {
            CharSequence text = getText();
            // Empty text is skipped. resolve gets textListener so it can also update the text
            // later, and setText runs now only when the returned string differs; if resolve
            // returns the same characters, no extra setText happens.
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
                    setHint(resolvedHint);
                }
            }
        }
    }

    public void applyTypeface(@NonNull Context context, int fontType) {
        Typeface typeface = FontUtils.loadTypeface(context, fontType);
        setTypeface(typeface);
    }

    /**
     * Reads styled attributes of xml
     */
    public final void readAttributes(@NonNull Context context, AttributeSet attributeSet) {
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FoodPandaButton);
            // -1 means it was absent, and font type 0 is used instead.
            int fontType = a.getInt(R.styleable.FoodPandaButton_fontType, -1);
            // For example, fontType=2 loads type 2, while a layout without the attribute loads
            // type 0.
            if (fontType != -1) {
                applyTypeface(context, fontType);
            } else {
                applyTypeface(context, 0);
            }
            // The TypedArray is recycled only after the last read from it.
            a.recycle();
        }
    }

    public void setFormattedText(@StringRes int formatted, Object... args) {
        // Unbinds this view from any earlier request, then resolves the format resource with the
        // given arguments and passes this view as the target.
        StringResolver.getInstance().unbind(this, null);
        StringResolver.getInstance().resolveFormatted(getContext(), this, null, formatted, args);
    }

    public void setCustomText(@StringRes int id) {
        // Same unbind-then-bind order as setFormattedText, for a plain string resource.
        StringResolver.getInstance().unbind(this, null);
        StringResolver.getInstance().resolveResource(getContext(), this, null, id);
    }

    public void setError(@StringRes int stringId) {
        // The string returned now is set as the error at once, and errorListener lets a later
        // resolution replace it.
        this.setError(StringResolver.getInstance().resolveResource(getContext(), null, errorListener, stringId));
    }
}
