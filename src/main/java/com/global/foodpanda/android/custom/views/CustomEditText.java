/*
 * An edit text whose font is picked by an integer in its XML attributes, with FontUtils turning
 * that number into a typeface. The constructor calls init, which reads the attribute and hands the
 * number to applyFont. Callers can also use applyFont later to switch fonts.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import unnamed.FontUtils;
import com.jumiafood.android.R;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void applyFont(@NonNull final Context context, final int font) {
        final Typeface typeface = FontUtils.getTypeface(context, font);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Font comes from the FoodPandaEditText fontType attribute. Both missing attrs and an unset
     * attribute end up as font 0. A null typeface from FontUtils keeps the current one.
     */
    public void init(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        int font = 0;
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoodPandaEditText);
            // -1 is returned when the attribute is absent, so it marks an unset attribute for the
            // check below.
            font = typedArray.getInt(R.styleable.FoodPandaEditText_fontType, -1);
            typedArray.recycle();
        }

        if (font != -1) {
            applyFont(context, font);
        } else {
            applyFont(context, 0);
        }
    }

}
