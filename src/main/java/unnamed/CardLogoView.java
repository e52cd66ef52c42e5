/*
 * Shows the small logo drawable for one card type fixed at construction, sized from dimension
 * resources with a right margin for a LinearLayout parent. Visibility is driven from outside:
 * onCardTypeChanged hides the logo when another type is detected, and the unknown-country flag
 * decides what onCardTypeChanged and toggleVisibility show. Two views are equal when their card
 * types match.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jumiafood.android.R;

public class CardLogoView extends AppCompatImageView {

    public final String cardType;
    public boolean unknownCountryMode = false;

    public CardLogoView(@NonNull Context context, String cardType) {
        super(context);
        this.cardType = cardType;
        // An unrecognised type throws here, so construction fails before layout params are set.
        setImageResource(getLogoResource(cardType));
        applyLayoutParams();
    }

    @DrawableRes
    public final int getLogoResource(@NonNull String cardType) {
        // A null cardType makes this switch throw NullPointerException; any string not listed,
        // such as "discover", falls to the IllegalStateException.
        switch (cardType) {
            case "visa":
                return R.drawable.visa_small;
            case "mastercard":
                return R.drawable.master_card_small;
            case "amex":
                return R.drawable.card_type_amex;
            case "jcb":
                return R.drawable.card_type_jcb;
            case "cup":
                return R.drawable.card_type_union_pay;
            case "unknown":
                return R.drawable.card_type_generic;
            default:
                throw new IllegalStateException("Cannot get logo: not a card type");
        }
    }

    /**
     * When the types match and unknown-country mode is off, visibility is left as it was.
     */
    public void onCardTypeChanged(String newCardType) {
        if (!cardType.equals(newCardType)) {
            hide();
        } else if (unknownCountryMode) {
            show();
        }
    }

    public final void applyLayoutParams() {
        final int width = getDimensionSize(R.dimen.credit_card_logo_width);
        final int height = getDimensionSize(R.dimen.credit_card_logo_height);
        final int margin = getDimensionSize(R.dimen.padding_8);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // Only the right margin is set; left, top and bottom stay 0.
        params.setMargins(0, 0, margin, 0);
        setLayoutParams(params);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CardLogoView logo = (CardLogoView) o;
        return ObjectUtils.equals(cardType, logo.cardType);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(cardType);
    }

    /**
     * Visibility is the opposite of the unknown-country flag: shown when the flag is off, hidden
     * when it is on.
     */
    public void toggleVisibility() {
        if (!unknownCountryMode) {
            show();
        } else {
            hide();
        }
    }

    public final int getDimensionSize(@DimenRes int dimension) {
        return getContext().getResources().getDimensionPixelSize(dimension);
    }

    /**
     * Only stores the flag; visibility changes on the next onCardTypeChanged or toggleVisibility
     * call.
     */
    public void setInUnknownCountryMode(boolean unknownCountryMode) {
        this.unknownCountryMode = unknownCountryMode;
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public boolean isInUnknownCountryMode() {
        return unknownCountryMode;
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public String getCardType() {
        return this.cardType;
    }
}
