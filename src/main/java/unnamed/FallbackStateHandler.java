/*
 * Card logo view created for the "unknown" card type. It shows when the card type becomes unknown;
 * for any other type it hides only in unknown-country mode. On toggle, its visibility follows that
 * mode.
 */
package unnamed;

import android.content.Context;

public class FallbackStateHandler extends CardLogoView {

    public FallbackStateHandler(Context context) {
        super(context, "unknown");
    }

    @Override
    public void onCardTypeChanged(String cardType) {
        if ("unknown".equals(cardType)) {
            this.show();
        } else if (isInUnknownCountryMode()) {
            this.hide();
        }
    }

    @Override
    public void toggleVisibility() {
        if (!isInUnknownCountryMode()) {
            this.hide();
        } else {
            this.show();
        }
    }
}
