/*
 * An edit text for a card expiry date that hands all parsing and validation to an
 * ExpirationDateParser. setParser must be called before any other method, because the others
 * dereference parser. Once set, a watcher runs the parser on every edit, writes back the formatted
 * text and switches the background when the parser reports a warning.
 */
package com.global.foodpanda.android.custom.views.checkout.expirationdate;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.custom.views.FoodPandaEditText;
import com.jumiafood.android.R;

import java.util.Calendar;

import com.google.common.base.Preconditions;

public class CreditCardExpirationDateEditText extends FoodPandaEditText {
    public ExpirationDateParser parser;

    public CreditCardExpirationDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Throws IllegalStateException unless the current text is a valid date; returns the parser's
     * two-digit month.
     */
    public @NonNull String getMonthPart() {
        Preconditions.checkState(isValidDate(), "Please ensure the date is valid before getting month");
        return parser.getMonthPart(getText().toString());
    }

    public @NonNull String getYearPart() {
        Preconditions.checkState(isValidDate(), "Please ensure the date is valid before getting year");
        return parser.getYearPart(getText().toString());
    }

    /**
     * Each call adds a new watcher, so calling it more than once formats every change more than
     * once.
     */
    public void setParser(ExpirationDateParser parser) {
        Preconditions.checkNotNull(parser);
        this.parser = parser;
        setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        addTextChangedListener(new ExpirationTextWatcher());
    }

    public boolean isValidDate() {
        return parser.isValid(getText().toString());
    }

    public static ExpirationDateParser getParser(CreditCardExpirationDateEditText creditCardExpirationDateEditText) {
        return creditCardExpirationDateEditText.parser;
    }

    public void setCurrentDate(@NonNull Calendar calendar) {
        parser.setCurrentDate(calendar);
    }

    public class ExpirationTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no ops
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            // Removing the watcher before setText stops the write below from calling this method
            // again; it is added back at the end.
            removeTextChangedListener(this);
            ExpirationDateParser.ParseResult result = getParser(CreditCardExpirationDateEditText.this).parseWithResult(s.toString());
            String text = result.text;
            setText(text);
            // The text has been replaced, so the caret is moved to its end for further typing.
            setSelection(text.length());
            // hasError carries the parser's warning flag, which is raised for an all-zero month or
            // a rejected year digit.
            boolean hasError = result.hasError;
            if (hasError){
                setBackgroundResource(R.drawable.edit_text_error_bkg);
            }
            else {
                setBackgroundResource(R.drawable.edit_text_bkg_selector);
            }
            addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
