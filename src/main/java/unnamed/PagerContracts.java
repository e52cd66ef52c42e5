package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.global.foodpanda.android.data.models.checkout.LastOrder;

/**
 * The rating dialog as the active order screen opens it (with its Callback), and the adapter
 * contract of CustomViewPager, whose height follows the view the adapter names.
 */
public class PagerContracts extends RatingDialogFragment {

    public interface Callback {
        void onDismissed(LastOrder lastOrder);

        void onLoadingStarted();

        void onLoadingFinished();
    }

    /** A pager adapter that names the view the pager takes its height from. */
    public abstract static class MeasuredViewProvider extends FragmentStatePagerAdapter {
        public MeasuredViewProvider(@NonNull FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Nullable
        public abstract View getMeasuredView();
    }

    @Nullable
    public Callback callback;

    public static PagerContracts newInstance(LastOrder lastOrder, String trigger, Callback callback) {
        PagerContracts dialog = new PagerContracts();
        dialog.setArguments(createArguments(lastOrder, trigger));
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public void onLoadingStarted() {
        super.onLoadingStarted();
        if (callback != null) {
            callback.onLoadingStarted();
        }
    }

    @Override
    public void onLoadingFinished() {
        super.onLoadingFinished();
        if (callback != null) {
            callback.onLoadingFinished();
        }
    }

    @Override
    public void onRatingDismissed() {
        super.onRatingDismissed();
        if (callback != null) {
            callback.onDismissed(lastOrder);
        }
    }
}
