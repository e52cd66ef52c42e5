/*
 * Stacks saved credit card views vertically and lets at most one be selected at a time, using the
 * nested CardSelectionController. Selection is matched by comparing each view's card with equals,
 * so a card object passed in from outside finds its view. enableCards, disableCards and
 * resetCardStates each clear any selection first, notifying the listener. They then set whether
 * selection is allowed and move every card into or out of edit mode. The listener hears
 * onCardSelected when a card becomes selected and onCardDeselected when a notifying clear removes
 * a selection.
 */
package com.global.foodpanda.android.custom.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.mvvm.data.models.RecurringCreditCard;

import java.util.ArrayList;
import java.util.List;

public class SavedCreditCardsView extends LinearLayout {

    /**
     * findCardView, the edit-mode loops and getCardCount act only on the views in this list.
     */
    @NonNull
    public List<CreditCardView> cardViews = new ArrayList<>();
    public LayoutInflater inflater;
    @NonNull
    public CardSelectionController selectionController = new CardSelectionController();

    public SavedCreditCardsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SavedCreditCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Linear search by card equality; returns the first match, or null when nothing matches,
     * including when the list is empty.
     */
    public final CreditCardView findCardView(RecurringCreditCard card) {
        for (CreditCardView view : cardViews) {
            if (view.getCard().equals(card)) {
                return view;
            }
        }
        return null;
    }

    public final void initView() {
        inflater = LayoutInflater.from(getContext());
        setOrientation(VERTICAL);
    }

    /**
     * Clears the selection before re-enabling it, so no card stays selected while every card
     * enters edit mode.
     */
    public void enableCards() {
        selectionController.clearSelectionIfAny();
        selectionController.setEnabled(true);
        for (CreditCardView cardView : cardViews) {
            cardView.enterEditMode();
        }
    }

    /**
     * Clears and disables selection; the extra clear inside setEnabled(false) then does nothing,
     * because the selection is already empty.
     */
    public void disableCards() {
        selectionController.clearSelectionIfAny();
        selectionController.setEnabled(false);
        for (CreditCardView cardView : cardViews) {
            cardView.exitEditMode();
        }
    }

    /**
     * Unlike enableCards, this allows selection but leaves every card out of edit mode.
     */
    public void resetCardStates() {
        selectionController.clearSelectionIfAny();
        selectionController.setEnabled(true);
        for (CreditCardView cardView : cardViews) {
            cardView.exitEditMode();
        }
    }

    /**
     * Toggles rather than sets: passing the card that is already selected deselects it. An unknown
     * card or a disabled controller leaves the selection unchanged.
     */
    public void setSelectedCard(RecurringCreditCard card) {
        CreditCardView cardView = findCardView(card);
        if (cardView != null) {
            selectionController.toggleSelection(cardView);
        }
    }

    public boolean hasSelection() {
        return selectionController.hasSelectedView();
    }

    public int getCardCount() {
        return cardViews.size();
    }

    /**
     * Precondition: hasSelection() must be true, otherwise getSelectedView() returns null and
     * getCard() throws NullPointerException.
     */
    @NonNull
    public RecurringCreditCard getSelectedCard() {
        return selectionController.getSelectedView().getCard();
    }

    @Nullable
    public CreditCardView getSelectedCardView() {
        return selectionController.getSelectedView();
    }

    public void setOnCardSelectedListener(SelectionListener listener) {
        selectionController.setListener(listener);
    }
    
    public interface SelectionListener {
        void onCardSelected();
        void onCardDeselected();
    }

    /**
     * Holds at most one selected view and compares views by their cards, not by view identity.
     */
    public static class CardSelectionController {

        @Nullable
        public CreditCardView selectedView;
        public SelectionListener listener;
        public boolean enabled = true;

        public void setListener(SelectionListener listener) {
            this.listener = listener;
        }

        public @Nullable CreditCardView getSelectedView() {
            return selectedView;
        }

        public boolean hasSelectedView() {
            return selectedView != null;
        }

        /**
         * False when nothing is selected; otherwise true when the two views hold equal cards.
         */
        public final boolean isSameCard(@NonNull CreditCardView other) {
            if (selectedView == null) {
                return false;
            }
            return selectedView.getCard().equals(other.getCard());
        }

        /**
         * Clears without notifying the listener. The transition name must be reset before
         * selectedView is nulled, because setTransitionName acts only on a non-null selection.
         */
        public final void clearSelection() {
            if (hasSelectedView()) {
                selectedView.setSelected(false);
                setTransitionName("");
                selectedView = null;
            }
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Disabling also drops the current selection and notifies the listener; enabling
            // leaves the selection as it is.
            if (!enabled) {
                clearSelectionIfAny();
            }
        }

        /**
         * The old selection is cleared silently, so switching from one card to another fires only
         * onCardSelected. The transition name is set after the assignment so that it lands on the
         * new view.
         */
        public final void selectView(CreditCardView view) {
            clearSelection();
            selectedView = view;
            view.setSelected(true);
            setTransitionName("TRANSITION_NAME_CREDIT_CARD_VIEW");
            if (listener != null) {
                listener.onCardSelected();
            }
        }

        public final void setTransitionName(String name) {
            if (selectedView != null) {
                selectedView.setTransitionName(name);
            }
        }

        public void toggleSelection(@NonNull CreditCardView other) {
            // Any toggle is ignored while disabled.
            if (!enabled) return;
            boolean alreadySelected = isSameCard(other);

            if (alreadySelected) {
                clearSelectionNotifying();
            } else {
                selectView(other);
            }
        }

        public final void clearSelectionNotifying() {
            clearSelection();
            if (listener != null) {
                listener.onCardDeselected();
            }
        }

        /**
         * Notifies onCardDeselected only when a selection actually existed.
         */
        public void clearSelectionIfAny() {
            if (hasSelectedView()) {
                clearSelectionNotifying();
            }
        }
    }
}
