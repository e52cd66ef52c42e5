/*
 * A radio button that translates its XML text and hint through StringResolver, takes a font from
 * the FPRadioButton fontType attribute, and uses radio_button_selector as its button drawable. The
 * constructor runs translation first, then the font, then the drawable. Each callback field writes
 * a label handed back by StringResolver to the text, the hint or the error. setCustomText and
 * setError(int) go through the same resolver.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.jumiafood.android.R;

import unnamed.FontUtils;
import unnamed.StringResolver;

public class FPRadioButton extends RadioButton {

    @NonNull
    public StringResolver.Callback textListener = new StringResolver.Callback() {
        @Override
        public void onResolved(final String newLabel) {
            setText(newLabel);
        }
    };

    @NonNull
    public StringResolver.Callback hintListener = new StringResolver.Callback() {
        @Override
        public void onResolved(final String newLabel) {
            setHint(newLabel);
        }
    };

    @NonNull
    public StringResolver.Callback errorListener = new StringResolver.Callback() {
        @Override
        public void onResolved(final String newLabel) {
            setError(newLabel);
        }
    };

    public FPRadioButton(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyTranslations();
        initFont(context, attrs);
        setButtonDrawable(R.drawable.radio_button_selector);
    }

    public final void applyTranslations() {
        CharSequence currentText = getText();
        // An empty text or hint is not sent for translation. A non-empty one is set again only
        // when its translation differs.
        if (!TextUtils.isEmpty(currentText)) {
            String transText = StringResolver.getInstance().translate(getContext(), textListener,
                    currentText.toString());
            if (!TextUtils.equals(currentText, transText)) {
                setText(transText);
            }
        }
        currentText = getHint();
        if (!TextUtils.isEmpty(currentText)) {
            String transText = StringResolver.getInstance().translate(getContext(), hintListener,
                    currentText.toString());
            if (!TextUtils.equals(currentText, transText)) {
                setHint(transText);
            }
        }
    }

    public void setFont(@NonNull final Context context, final int font) {
        setTypeface(FontUtils.getTypeface(context, font));
    }

    public final void initFont(@NonNull final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FPRadioButton);

        // Without the attribute, -1 is returned and font 0 is used instead.
        int font = typedArray.getInt(R.styleable.FPRadioButton_fontType, -1);

        if (font != -1) {
            setFont(context, font);
        } else {
            setFont(context, 0);
        }
        typedArray.recycle();
    }

    public void setCustomText(@StringRes final int resId) {
        // Calls unbind for this view before getString binds the resource to it.
        StringResolver.getInstance().unbind(this, null);
        StringResolver.getInstance().getString(getContext(), this, null, resId);
    }

    public void setError(@StringRes int error) {
        // The string returned for the resource goes to the CharSequence setError, and
        // errorListener can set it again when called back.
        setError(StringResolver.getInstance().getString(getContext(), null, errorListener, error));
    }
}
