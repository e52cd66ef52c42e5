/*
 * Shows the rating dialog anchored to the bottom of the window and turns the dialog's three
 * callbacks into the sheet listener's positive, negative and skip calls.
 */
package unnamed;

import android.view.Gravity;

import com.global.foodpanda.android.data.models.checkout.LastOrder;

/**
 * The rating dialog as the home screen offers it for the last delivered order, at the bottom of
 * the screen.
 */
public class RatingBottomSheet extends RatingDialogFragment {

    public interface RatingBottomSheetListener {
        void onSkipRating(LastOrder lastOrder);

        void onPositiveAction();

        void onNegativeAction();
    }

    /**
     * The screen name is stored under the dialog's rating type key, and the order goes into the
     * arguments, while the listener is kept only in this instance's field.
     */
    public static RatingBottomSheet getInstance(LastOrder lastOrder, String screenName, RatingBottomSheetListener sheetListener) {
        RatingBottomSheet sheet = new RatingBottomSheet();
        sheet.setArguments(createArguments(lastOrder, screenName));
        sheet.listener = new Listener() {
            @Override
            public void onPrimaryAction() {
                sheetListener.onPositiveAction();
            }

            @Override
            public void onSecondaryAction() {
                sheetListener.onNegativeAction();
            }

            @Override
            public void onDismissed(LastOrder order) {
                sheetListener.onSkipRating(order);
            }
        };
        return sheet;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window may be absent here, so the gravity is set only when both
        // exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
