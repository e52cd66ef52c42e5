/*
 * A vertical LinearLayout that inflates its saved-card layout into itself when constructed. Once
 * inflation finishes it binds its child views, wires the edit and done clicks and a selection
 * listener on the cards view, and shows or hides the add-card link. It switches between a pay mode
 * and an edit mode through the public `editing` flag, and `hasCards` decides what leaving edit
 * mode shows. Callers attach pay, delete and add-card actions through the setter methods, which
 * touch the bound buttons and so work only after onFinishInflate has run.
 */
package com.global.foodpanda.android.fragments.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.views.CheckButton;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.custom.views.checkout.SavedCreditCardsView;
import com.global.foodpanda.android.mvvm.data.models.RecurringCreditCard;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.jumiafood.android.R;

public class SavedCreditCardScreen extends LinearLayout {

    // Layout elements
    public SavedCreditCardsView cardsView;
    public CheckButton payButton;
    public CheckButton deleteButton;
    public FoodPandaTextView editButton;
    public FoodPandaTextView doneButton;
    public FoodPandaTextView addCardTextView;
    public FoodPandaTextView topTextView;
    public ViewGroup editDoneButtonsLayout;
    public FoodPandaTextView noCardsInfoTextView;
    public FoodPandaTextView countryAndBrandTextView;

    /**
     * Read by CardSelectionListener to decide whether a selection enables pay or delete;
     * enterEditMode and exitEditMode are the only methods here that change it.
     */
    public boolean editing = false;
    /**
     * Only read here, in exitEditMode, where false hides the pay button and disables the cards; it
     * starts false and this class never assigns it.
     */
    public boolean hasCards = false;

    /**
     * Constructor used when the screen is inflated from XML; it delegates with a default style of
     * 0.
     */
    public SavedCreditCardScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SavedCreditCardScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to this
     * LinearLayout, so findViewById in bindViews can find them; disabling clipping lets children
     * draw outside their bounds.
     */
    public final void initView() {
        inflate(getContext(), R.layout.saved_credit_card_screen, this);
        setClipChildren(false);
        setOrientation(VERTICAL);
    }

    /**
     * Order matters: bindViews must fill the fields before the listeners and the visibility update
     * touch them, or they would dereference null views.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        bindClickListeners();
        updateAddCardVisibility();
    }

    public final void bindClickListeners() {
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterEditMode();
            }
        });

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });

        // An inner class instance, so the listener reads this screen's current `editing` flag and
        // buttons at the moment a card is selected or deselected.
        cardsView.setOnCardSelectedListener(new CardSelectionListener());
    }

    public final void bindViews() {
        cardsView = findViewById(R.id.saved_credit_card_screen_view);
        payButton = findViewById(R.id.saved_credit_card_screen_pay_button);
        deleteButton = findViewById(R.id.saved_credit_card_screen_delete_button);
        editButton = findViewById(R.id.saved_credit_card_screen_edit_button);
        doneButton = findViewById(R.id.saved_credit_card_screen_done_button);
        addCardTextView = findViewById(R.id.saved_credit_card_screen_add_card_textview);
        noCardsInfoTextView = findViewById(R.id.saved_credit_card_screen_no_cards_info_textview);
        editDoneButtonsLayout = findViewById(R.id.saved_credit_card_screen_edit_done_buttons_layout);
        topTextView = findViewById(R.id.saved_credit_card_screen_top_textview);
        countryAndBrandTextView = findViewById(R.id.country_and_brand);
    }

    /**
     * Never returns null: with no selection it returns the RecurringCreditCard NULL companion
     * value, so callers compare against that value rather than null.
     */
    @NonNull
    public RecurringCreditCard getSelectedCard() {
        if (hasSelectedCard()) {
            return cardsView.getSelectedCard();
        }
        return RecurringCreditCard.Companion.getNULL();
    }

    /**
     * Returns the selected card's brand, or null when nothing is selected.
     */
    @Nullable
    public String getSelectedCardType() {
        if (hasSelectedCard()) {
            return cardsView.getSelectedCard().getBrand();
        }
        return null;
    }

    /**
     * Passes straight through to cardsView without a selection check, so the result may be null.
     */
    @Nullable
    public View getSelectedCardView() {
        return cardsView.getSelectedCardView();
    }

    public boolean hasSelectedCard() {
        return cardsView.hasSelection();
    }

    /**
     * Checked once, from onFinishInflate; when native online payment is unsupported, the add-card
     * link disappears and the empty-state text is replaced with a message saying cards can't be
     * used.
     */
    public final void updateAddCardVisibility() {
        if (ApiConfigurationViewModel.Companion.getConfiguration().isNativeOnlinePaymentSupported()) {
            addCardTextView.setVisibility(VISIBLE);

        } else {
            addCardTextView.setVisibility(GONE);
            noCardsInfoTextView.setCustomText(R.string.NEXTGEN_NO_NATIVE_CARD_PAYMENTS_AVAILABLE);
        }
    }

    public void setOnAddNewCardClickedListener(OnClickListener listener) {
        addCardTextView.setOnClickListener(listener);
    }

    /**
     * The wrapper ignores clicks while no card is selected, so the listener only ever receives a
     * real selected card.
     */
    public void setOnDeleteCardClickListener(@NonNull final DeleteCardClickListener listener) {
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardsView.hasSelection()) {
                    listener.onCardDeleteRequested(cardsView.getSelectedCard());
                }
            }
        });
    }

    /**
     * Because hasSelectedCard is checked first, getSelectedCard here returns the actual card and
     * never the NULL placeholder.
     */
    public void setOnPayButtonClickListener(@NonNull final PayButtonClickListener listener) {
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSelectedCard()) {
                    listener.onPayRequested(getSelectedCard());
                }
            }
        });
    }

    /**
     * Pay and edit become INVISIBLE rather than GONE, which keeps their layout space while delete
     * and done take their place.
     */
    public void enterEditMode() {
        editing = true;

        payButton.setVisibility(INVISIBLE);
        deleteButton.setVisibility(VISIBLE);

        editButton.setVisibility(INVISIBLE);
        doneButton.setVisibility(VISIBLE);

        cardsView.enableCards();
    }

    /**
     * With no cards, pay is removed and the cards are disabled; otherwise pay returns and the card
     * states are reset. The add-card link is re-enabled whatever the selection state.
     */
    public void exitEditMode() {
        editing = false;

        if (!hasCards) {
            payButton.setVisibility(GONE);
            cardsView.disableCards();
        } else {
            payButton.setVisibility(VISIBLE);
            cardsView.resetCardStates();
        }

        deleteButton.setVisibility(GONE);

        editButton.setVisibility(VISIBLE);
        doneButton.setVisibility(INVISIBLE);

        addCardTextView.setEnabled(true);
    }

    public void setSelectedCard(RecurringCreditCard selectedCard) {
        cardsView.setSelectedCard(selectedCard);
    }

    /**
     * Outside edit mode a selection enables pay, inside it enables delete; in both modes adding a
     * card is disabled while a card is selected. Deselection disables pay and delete and
     * re-enables adding only outside edit mode.
     */
    public class CardSelectionListener implements SavedCreditCardsView.SelectionListener {

        @Override
        public void onCardSelected() {
            if (!editing) {
                payButton.setEnabled(true);
            } else {
                deleteButton.setEnabled(true);
            }
            addCardTextView.setEnabled(false);
        }

        @Override
        public void onCardDeselected() {
            payButton.setEnabled(false);
            deleteButton.setEnabled(false);
            if (!editing) {
                addCardTextView.setEnabled(true);
            } else {
                addCardTextView.setEnabled(false);
            }
        }
    }

    public interface PayButtonClickListener {

        void onPayRequested(@NonNull RecurringCreditCard card);
    }

    public interface DeleteCardClickListener {

        void onCardDeleteRequested(@NonNull RecurringCreditCard card);
    }
}
