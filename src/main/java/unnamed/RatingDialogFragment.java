/*
 * Runs the rating of an order inside a dialog. onCreate picks the pages from the session's
 * reviewable flags; the pager adapter creates one RatingFragment per page and makes this dialog
 * its listener; each submitted page posts a review through RatingViewModel and shows the progress
 * view. The view model's vendor and rider results come back through onReviewResult, which hides
 * the progress view, records which step succeeded and, once every page present has succeeded,
 * saves the order as rated, calls the primary action and dismisses. The close button calls the
 * secondary action, and every dismissal reports the order to onDismissed.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.custom.views.viewpager.CustomViewPager;
import com.global.foodpanda.android.data.models.account.UserData;
import com.global.foodpanda.android.data.models.checkout.LastOrder;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RatingViewModel;
import com.jumiafood.android.R;

/**
 * Rates the last order in two steps, the vendor and then the rider, one RatingFragment page each
 * (one page only when the session says just one of them can be reviewed). Each review is posted
 * as its step is submitted; once all are through the order is stored as "rated", so it is no
 * longer offered for rating.
 */
public class RatingDialogFragment extends BaseDialog implements RatingFragment.RatingListener {

    /**
     * Callbacks to the opener: primary after all reviews succeed, secondary from the close button,
     * dismissed on every dismissal with the order, which may be null.
     */
    public interface Listener {
        void onPrimaryAction();

        void onSecondaryAction();

        void onDismissed(LastOrder lastOrder);
    }

    public static final String LAST_ORDER = "last_order";
    public static final String RATING_TYPE = "rating_type";

    @Nullable
    public LastOrder lastOrder;
    @Nullable
    public String ratingType;
    @Nullable
    public Listener listener;
    public boolean isReviewState;

    public RatingViewModel viewModel;
    public CustomViewPager pager;
    public View progressView;
    public RatingPagerAdapter adapter;
    /** The RatingFragment positions of the pages: vendor (0) and rider (1), or just one of them. */
    public int[] pagePositions;
    /**
     * Each is set by a successful result of the matching review; together with pagePositions they
     * decide when the rating is complete.
     */
    public boolean vendorRated;
    public boolean riderRated;
    public boolean rated;

    public RatingDialogFragment() {
        super();
    }

    public RatingDialogFragment(boolean isReviewState) {
        super();
        this.isReviewState = isReviewState;
    }

    /**
     * Order and type travel in the arguments, so onCreate reads them back even when the fragment
     * is recreated from its saved state.
     */
    public static Bundle createArguments(LastOrder lastOrder, String ratingType) {
        Bundle args = new Bundle();
        args.putParcelable(LAST_ORDER, lastOrder);
        args.putString(RATING_TYPE, ratingType);
        return args;
    }

    public static RatingDialogFragment newInstance(LastOrder lastOrder, String ratingType, Listener listener) {
        RatingDialogFragment dialog = new RatingDialogFragment();
        dialog.setArguments(createArguments(lastOrder, ratingType));
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lastOrder = getArguments().getParcelable(LAST_ORDER);
            ratingType = getArguments().getString(RATING_TYPE);
        }
        // Without an order of its own the dialog rates the session's last order.
        if (lastOrder == null) {
            lastOrder = AppPreferences.INSTANCE.getLastOrder();
        }
        boolean vendorReviewable = AppPreferences.INSTANCE.isVendorReviewable();
        boolean riderReviewable = AppPreferences.INSTANCE.isRiderReviewable();
        // Trace: both reviewable gives two pages, vendor then default; rider not reviewable gives
        // the vendor page alone, even when the vendor is not reviewable either; only the rider
        // reviewable gives the default page alone.
        if (vendorReviewable && riderReviewable) {
            pagePositions = new int[]{RatingFragment.vendorPosition, RatingFragment.defaultPosition};
        } else if (!riderReviewable) {
            pagePositions = new int[]{RatingFragment.vendorPosition};
        } else {
            pagePositions = new int[]{RatingFragment.defaultPosition};
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rating, container, false);
        // Scoped to this dialog fragment, not to its activity, so each dialog instance has its own
        // review results.
        viewModel = new ViewModelProvider(this).get(RatingViewModel.class);
        pager = view.findViewById(R.id.rating_pager);
        progressView = view.findViewById(R.id.rating_progress);
        adapter = new RatingPagerAdapter();
        pager.setCustomAdapter(adapter);
        // The rider page opens once the vendor step is through.
        pager.setSwipeLocked(true);
        // The secondary action comes first; the dismissal then also runs onDismiss, so the opener
        // receives both calls.
        view.findViewById(R.id.rating_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSecondaryAction();
            }
            dismissAllowingStateLoss();
        });
        // One handler serves both results, told apart by the flag; the view lifecycle owner stops
        // delivery once the dialog's view is destroyed.
        viewModel.getVendorReviewResult().observe(getViewLifecycleOwner(), result -> onReviewResult(result, true));
        viewModel.getRiderReviewResult().observe(getViewLifecycleOwner(), result -> onReviewResult(result, false));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Full width, with the height taken from the content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setSubmitEnabled(Boolean isEnabled) {
        pager.setSwipeLocked(!isEnabled);
    }

    /** The vendor step is submitted and the rider step follows. */
    @Override
    public void onSubmitRequested() {
        // Posts the current page's review, then moves on if another page follows. Trace with two
        // pages: at item 0, 0 + 1 < 2, so the pager moves to item 1; at item 1, 2 < 2 fails and
        // only the post happens.
        RatingFragment page = currentPage();
        if (page != null) {
            postReview(page);
            // The move happens at once, without waiting for the vendor review's result.
            if (pager.getCurrentItem() + 1 < pagePositions.length) {
                pager.setSwipeLocked(false);
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }

    /** The last step is submitted: what it rates is posted, and the dialog closes once all is through. */
    @Override
    public void onRatingIncomplete() {
        // Posts the shown page without changing the page; completion is then left to
        // onReviewResult.
        RatingFragment page = currentPage();
        if (page != null) {
            postReview(page);
        }
    }

    /**
     * Without an order nothing is posted and no progress is shown. Missing user data is replaced
     * by an empty UserData, so the request still goes out. Any page position other than
     * vendorPosition posts a rider review.
     */
    public final void postReview(RatingFragment page) {
        if (lastOrder == null) {
            return;
        }
        UserData userData = AppPreferences.INSTANCE.getUserData();
        if (userData == null) {
            userData = new UserData();
        }
        // Shown here and hidden only when a non-loading result arrives in onReviewResult.
        onLoadingStarted();
        boolean isVendor = page.position == RatingFragment.vendorPosition;
        // Logged before the request, so failed posts are counted too.
        FirebaseEventTracker.Companion.getInstance().logRatingSubmitted(isVendor, page.isStarRatingMode(), page.getRating());
        if (isVendor) {
            viewModel.postVendorReview(lastOrder, userData, page.getCommentText(), page.getRating());
        } else {
            viewModel.postRiderReview(lastOrder, userData, page.getCommentText(), page.getRating());
        }
    }

    /**
     * Null and loading results are ignored, so the progress view stays up until the request ends.
     * A failure shows a toast only while the fragment has a context and leaves the rated flags
     * unchanged.
     */
    public final void onReviewResult(@Nullable Resource<Object> result, boolean vendor) {
        if (result == null || result.getStatus() == ResultStatus.LOADING) {
            return;
        }
        onLoadingFinished();
        if (result.getStatus() == ResultStatus.SUCCESS) {
            if (vendor) {
                vendorRated = true;
            } else {
                riderRated = true;
            }
            // A page that is absent counts as done. Trace with the vendor page alone: a vendor
            // success gives vendorDone true and riderDone true, since defaultPosition is absent,
            // so the dialog completes. With both pages, the same success leaves riderDone false,
            // and the dialog waits for the rider result.
            boolean vendorDone = vendorRated || !contains(RatingFragment.vendorPosition);
            boolean riderDone = riderRated || !contains(RatingFragment.defaultPosition);
            if (vendorDone && riderDone && lastOrder != null) {
                rated = true;
                // Keyed by the order code.
                AppPreferences.INSTANCE.saveOrderRatingStatus(lastOrder.getOrderCode(), "rated");
                if (listener != null) {
                    listener.onPrimaryAction();
                }
                // Allowing state loss lets a result that arrives after the host saved its state
                // still close the dialog without an exception.
                dismissAllowingStateLoss();
            }
        } else if (getContext() != null) {
            // The error's own message is preferred; without one the localized unknown-error text
            // is shown.
            String message = result.getError() != null ? result.getError().getMessage() : null;
            Toast.makeText(getContext(), message != null ? message
                    : StringResolver.getInstance().getLocalizedString(getContext(), R.string.NEXTGEN_UNKNOWN_ERROR_APPEARED), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The progress view is null before onCreateView, hence the check here and in
     * onLoadingFinished.
     */
    public void onLoadingStarted() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void onLoadingFinished() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** The dialog is gone, rated or not. */
    public void onRatingDismissed() {
        if (listener != null) {
            listener.onDismissed(lastOrder);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs after every dismissal, whether from the close button, a completed rating or any
        // other way the dialog goes away.
        super.onDismiss(dialog);
        onRatingDismissed();
    }

    /**
     * A linear scan over the one or two chosen positions.
     */
    public final boolean contains(int position) {
        for (int p : pagePositions) {
            if (p == position) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public final RatingFragment currentPage() {
        // Null before the view exists or before the pager has instantiated the page at its current
        // item, since SparseArray.get returns null for a missing key; callers then post nothing.
        return adapter != null ? adapter.pages.get(pager.getCurrentItem()) : null;
    }

    /** One RatingFragment per step; the pager takes the height of the page on show. */
    public class RatingPagerAdapter extends PagerContracts.MeasuredViewProvider {
        /**
         * Keyed by pager item, filled in instantiateItem, so each page the pager places is found
         * by item and has this dialog as its listener.
         */
        public final SparseArray<RatingFragment> pages = new SparseArray<>();

        public RatingPagerAdapter() {
            super(getChildFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Reads the order when the page is created; without one the page gets no vendor name
            // and is treated as not pickup.
            boolean isPickup = lastOrder != null && lastOrder.isPickup();
            String vendorName = lastOrder != null ? lastOrder.getVendorName() : null;
            // Maps the pager item to a RatingFragment position: with the default page alone, item
            // 0 becomes defaultPosition.
            return RatingFragment.newInstance(pagePositions[position], vendorName, isPickup);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RatingFragment page = (RatingFragment) super.instantiateItem(container, position);
            page.setListener(RatingDialogFragment.this);
            pages.put(position, page);
            return page;
        }

        @Override
        public int getCount() {
            // One or two, as chosen in onCreate.
            return pagePositions.length;
        }

        @Nullable
        @Override
        public View getMeasuredView() {
            // The current page's root view, or null until that page is instantiated.
            RatingFragment page = pages.get(pager.getCurrentItem());
            return page != null ? page.getRootView() : null;
        }
    }
}
