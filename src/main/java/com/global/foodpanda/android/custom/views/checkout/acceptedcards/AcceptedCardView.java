/*
 * Shows a row of card logo views, keyed by name, inside a vertical container, and marks which card
 * type is selected. The generic "unknown" logo is created and hidden during construction, so it is
 * always present in the map. selectLogo and clearSelection start a delayed transition and then
 * pass the change to every logo, and each logo updates its own state. Unknown-country mode adds
 * five default logos, hides them all, shows only the generic one and flags each logo for that
 * mode.
 */
package com.global.foodpanda.android.custom.views.checkout.acceptedcards;

import android.content.Context;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jumiafood.android.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.CardLogoView;
import unnamed.FallbackStateHandler;

/**
 * Shows the logos of the accepted credit cards and highlights the selected one.
 */
public class AcceptedCardView extends LinearLayout {

    public LinearLayout logoContainer;

    /**
     * Keyed by logo id; addLogo ignores an id that is already present, so each id has one view.
     */
    @NonNull public Map<String, CardLogoView> logosByName = new HashMap<>();
    @Nullable public CardLogoView selectedLogo = null;
    public boolean unknownCountryMode = false;

    public AcceptedCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AcceptedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public final void addDefaultLogos() {
        addLogo("amex");
        addLogo("visa");
        addLogo("mastercard");
        addLogo("cup");
        addLogo("jcb");
    }

    /**
     * The first add of an id wins, and the order of additions sets the display order in the row.
     */
    public void addLogo(String id) {
        if (!hasLogo(id)) {
            CardLogoView logoView = createLogo(id);
            logosByName.put(id, logoView);
            logoContainer.addView(logoView);
        }
    }

    /**
     * Hides every logo, the generic one included, and then shows the generic one; reversing the
     * two steps would leave it hidden.
     */
    public final void resetLogos() {
        for (CardLogoView logoView : logosByName.values()) {
            logoView.hide();
        }
        getGenericLogo().show();
    }

    public boolean hasLogo(String name) {
        return logosByName.containsKey(name);
    }

    /**
     * Unknown names are ignored and leave the selection unchanged. The transition starts before
     * the loop so the logo changes are animated.
     */
    public void selectLogo(String name) {
        if (!hasLogo(name)) return;

        selectedLogo = logosByName.get(name);
        beginTransition();
        for (CardLogoView logoView : logosByName.values()) {
            logoView.onCardTypeChanged(name);
        }
    }

    /**
     * Adds "unknown" during construction so getGenericLogo never returns null afterwards.
     */
    public final void initLayout() {
        setOrientation(VERTICAL);
        logoContainer = new LinearLayout(getContext());
        addView(logoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        logoContainer.setMinimumHeight(getDimensionPixels(R.dimen.credit_card_logo_height));
        addLogo("unknown");
        getGenericLogo().hide();
    }

    public void enableUnknownCountryMode() {
        unknownCountryMode = true;
        addDefaultLogos();
        resetLogos();
        for (CardLogoView cardLogoView : logosByName.values()) {
            cardLogoView.setInUnknownCountryMode(true);
        }
    }

    @NonNull
    public final CardLogoView createLogo(String logoName) {
        // Only the "unknown" id maps to the fallback view type.
        if ("unknown".equals(logoName)){
            return new FallbackStateHandler(getContext());
        }
        else {
            return new CardLogoView(getContext(), logoName);
        }
    }

    /**
     * Clears the selected reference and animates each logo's toggleVisibility.
     */
    public void clearSelection() {
        selectedLogo = null;
        beginTransition();
        for (CardLogoView logoView : logosByName.values()) {
            logoView.toggleVisibility();
        }
    }

    private CardLogoView getGenericLogo() {
        return logosByName.get("unknown");
    }

    public final void beginTransition() {
        TransitionManager.beginDelayedTransition(AcceptedCardView.this);
    }

    public final int getDimensionPixels(@DimenRes int dimRes) {
        return getContext().getResources().getDimensionPixelSize(dimRes);
    }

    public boolean hasSelection() {
        return selectedLogo != null;
    }
}
