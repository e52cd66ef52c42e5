/*
 * Span that draws and measures text in a fixed Typeface; when the paint's previous typeface had
 * bold or italic that the new one lacks, it imitates them with fake bold and a skew.
 */
package com.global.foodpanda.android.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomTypefaceSpan extends TypefaceSpan {

    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        super("");
        this.typeface = typeface;
    }

    public static void applyTypeface(@NonNull final Paint textPaint, @Nullable final Typeface newTypeface) {
        int oldStyle;
        Typeface oldTypeface = textPaint.getTypeface();
        if (oldTypeface == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = oldTypeface.getStyle();
        }

        // Styles the old typeface had but the new one does not; a null new typeface counts as
        // NORMAL. Example: old BOLD_ITALIC (3) and new ITALIC (2) give 3 & ~2 = 1, so only fake
        // bold is applied.
        int fakeStyle = oldStyle
                & ~(newTypeface == null ? Typeface.NORMAL : newTypeface.getStyle());

        if ((fakeStyle & Typeface.BOLD) != 0) {
            textPaint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            textPaint.setTextSkewX(-0.25f);
        }

        textPaint.setTypeface(newTypeface);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint ds) {
        applyTypeface(ds, typeface);
    }
}
