/*
 * A checkbox that translates its XML text and hint through StringResolver and takes a font from
 * the fontType attribute. Unlike FPCheckbox, it keeps the default button drawable and padding, but
 * reads the same FPCheckbox attribute set. Callback fields receive labels that StringResolver
 * hands back and write them to the text, the hint or the error. setCustomText and setError(int)
 * resolve resources through the same resolver.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import unnamed.FontUtils;
import unnamed.StringResolver;
import com.jumiafood.android.R;

public class FilterCheckbox extends CheckBox {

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

    public FilterCheckbox(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyTranslations();
        initFont(context, attrs);
    }

    public final void applyTranslations() {
        CharSequence currentText = getText();
        // In the layout editor the XML text and hint are shown as they are.
        if (!isInEditMode()) {
            if (!TextUtils.isEmpty(currentText)) {
                String transText = StringResolver.getInstance().translate(getContext(), textListener,
                        currentText.toString());
                // The text is updated only when the translated string differs from the current
                // one.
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
    }

    public void setFont(@NonNull final Context context, final int font) {
        setTypeface(FontUtils.getTypeface(context, font));
    }

    public final void initFont(@NonNull final Context context, final AttributeSet attrs) {
        // Reads the FPCheckbox attribute set, so both checkbox types share one fontType attribute;
        // an unset value falls back to font 0.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FPCheckbox);

        int font = typedArray.getInt(R.styleable.FPCheckbox_fontType, -1);

        if (font != -1) {
            setFont(context, font);
        } else {
            setFont(context, 0);
        }
        typedArray.recycle();
    }

    public void setCustomText(@StringRes final int resId) {
        // unbind is called for this view before getString requests the new resource for it.
        StringResolver.getInstance().unbind(this, null);
        StringResolver.getInstance().getString(getContext(), this, null, resId);
    }

    public void setError(@StringRes int error) {
        // Passes the resolved string to the CharSequence setError; errorListener can set it again
        // when StringResolver calls it.
        setError(StringResolver.getInstance().getString(getContext(), null, errorListener, error));
    }
}
