/*
 * Card number field that regroups the digits into blocks of four, separated by spaces, as the user
 * types. It caps input at the longest valid length for the detected brand and keeps the cursor in
 * place. isValid, getCardType and isValidCardNumber strip the spaces first, so the pattern, brand
 * detection and Luhn check see digits only.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.custom.views.FormElementEditText;
import com.jumiafood.android.R;

import java.util.Arrays;

import unnamed.AppUtils;
import unnamed.CardUtils;

public class CreditCardNumberEditText extends FormElementEditText {

  public CreditCardNumberEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    addTextChangedListener(new CardNumberFormatter());
  }

    @Override
    public boolean isValid() {

        // With no pattern set the field counts as valid; otherwise the spaceless text must match
        // the pattern in full.
        if (pattern != null) {
            matcher = pattern.matcher(getText().toString().replace(" ", ""));
            return matcher.matches();
        } else {
            return true;
        }
    }

    public String getCardNumbers() {
        return getText().toString().replace(" ", "");
    }

    public String getCardType() {

        return CardUtils.detectBrand(getCardNumbers());
    }

    public boolean isValidCardNumber() {
        return CardUtils.isValidLuhn(getCardNumbers());
    }

    public class CardNumberFormatter implements TextWatcher {
        public int previousSpaceCount = 0;

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

            // (digits - 1) / 4 is the space count of the formatted text: 8 digits give 1 space and
            // 9 give 2, while an empty field gives 0 because int division truncates -1/4 to 0.
            previousSpaceCount = (s.toString().replace(" ", "").length() - 1) / 4;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detached during the rewrite so setText below does not re-enter this method; it is
            // added back at the end.
            removeTextChangedListener(this);

            String text = getText().toString();
            int spaceCount = (text.replace(" ", "").length() - 1) / 4;

            // Backspacing over a space also removes the digit before it: in "1234 5678", deleting
            // the space at index 4 gives start 4, before 1 and (4+1)%5 == 0, so "12345678" becomes
            // "1235678" and start moves to 3.
            if (before == 1 && (start + before) % 5 == 0) { //special case {delete space directly to left side}
                text = text.substring(0, start - 1) + text.substring(start);
                --start;
            } else if (before > 0) {
                // For other deletions the old space count is kept, so the cursor offset below adds
                // no shift.
                spaceCount = previousSpaceCount;
            }

            String textOnly = text.replace(" ", "");
            String resulted = "";

            int maxLength = getMaxCardLength();

            if (textOnly.length() > maxLength) {
                // Input over the brand maximum is cut to that length and the user is told; for a
                // maximum of 16 the space count becomes 16/5 = 3.
                spaceCount = maxLength/ 5;
                textOnly = textOnly.substring(0, maxLength);

                AppUtils.showFormattedToast(getContext(), R.string.NEXTGEN_MAX_CARD_NUMBER_LENGTH_PARAM, maxLength);
            }


            for (int i = 0; i < textOnly.length(); i++) {
                if (i != 0 && i % 4 == 0) {
                    resulted += " ";
                }
                resulted += textOnly.charAt(i);
            }

            // Calculate the correct position to put the cursor at
            int position = start + count + spaceCount - previousSpaceCount;
            // Clamped because truncation or a removed digit can make the result shorter than the
            // computed position.
            if (position > resulted.length()) {
                position = resulted.length();
            }

            // Typing a fifth digit after "1234" gives previousSpaceCount 0, start 4, count 1 and
            // spaceCount 1, so the cursor lands at 6, right after "1234 5".
            setText(resulted);

            setSelection(position); //skip all added spaces


            addTextChangedListener(this);
        }

        public final int getMaxCardLength() {
            String cardType = getCardType();
            int[] validLengths = CardUtils.getValidLengths(cardType);
            // Sorting puts the longest valid length last; this expects CardUtils to return at
            // least one length for the brand.
            Arrays.sort(validLengths);
            return validLengths[validLengths.length - 1];
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
