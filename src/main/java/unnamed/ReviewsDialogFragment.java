/*
 * Dialog that lists a vendor's reviews and loads more pages as the user scrolls to the bottom.
 * newInstance puts the initial reviews, the total available count and the vendor ID into the
 * arguments. onCreate builds the adapter from them, gets the ReviewsViewModel and requests the
 * first page. onCreateView wires up the list, the footer view and an observer that feeds each
 * result into handleResult. The loading flag is shared by loadNextPage, handleResult and the
 * scroll listener, and keeps one page request in flight at a time.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.custom.views.DividerItemDecoration;
import com.global.foodpanda.android.custom.views.FoodPandaButton;
import com.global.foodpanda.android.data.models.Review;
import com.global.foodpanda.android.data.models.ServerAnswer;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ReviewsViewModel;
import com.jumiafood.android.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ReviewsDialogFragment extends BaseDialog implements View.OnClickListener {

    /**
     * True while a page request is outstanding. The scroll listener checks it so that reaching the
     * bottom again does not start a second request.
     */
    public boolean loading = false;
    public ReviewsViewModel viewModel;
    public View footerView;
    public FoodPandaButton backButton;
    /**
     * Total number of reviews reported for the vendor; paging continues while the adapter holds
     * fewer than this.
     */
    public int availableCount;
    public int vendorId;

    @Nullable
    public ReviewAdapter adapter;

    @NonNull
    public static ReviewsDialogFragment newInstance(final ArrayList<Review> list, final int availableCount, final int vendorId) {
        ReviewsDialogFragment dialogFragment = new ReviewsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("reviews", list);
        args.putInt("available_reviews", availableCount);
        args.putInt("vendor_id", vendorId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @NonNull
    public String getScreenName() {
        return "Restaurant Reviews Screen";
    }

    public final void updateCountLabel() {
        // Shows the total as a locale-formatted number inside the NEXTGEN_X_REVIEWS string; for
        // example, 1234 becomes "1,234" in an English locale.
        backButton.setFormattedText(R.string.NEXTGEN_X_REVIEWS, NumberFormat.getNumberInstance().format(availableCount));
    }

    private void handleResult(final Resource resource) {
        if (resource.getStatus() == ResultStatus.SUCCESS) {
            // A result can arrive after the view is gone, so UI updates are skipped unless the
            // fragment is attached and the footer has been created.
            if (isAdded() && !isDetached() && !isRemoving() && footerView != null) {
                footerView.setVisibility(View.GONE);
                final ArrayList<Review> list = resource.getData() != null ? ((ServerAnswer) resource.getData()).getDataList() : null;
                // A missing or empty page ends paging by closing the dialog. A non-empty page
                // updates the total, appends the reviews and refreshes the label.
                if (resource.getData() != null && list != null && adapter != null && list.size() > 0) {
                    availableCount = ((ServerAnswer) resource.getData()).getAvailableCount();
                    adapter.addReviews(list);
                    adapter.notifyDataSetChanged();
                    updateCountLabel();
                } else {
                    this.dismissAllowingStateLoss();
                }
            }
            loading = false;
        } else if (resource.getStatus() == ResultStatus.FAILURE) {
            if (isAdded() && !isDetached() && !isRemoving()) {
                footerView.setVisibility(View.GONE);
            }
            loading = false;
        } else {
            // Any other status is treated as a request still in progress.
            loading = true;
        }
    }

    public void loadNextPage() {
        loading = true;
        // Asks for 10 reviews and passes the adapter's current item count, which grows as each
        // page is appended.
        viewModel.loadReviews(vendorId, 10, adapter.getItemCount());
    }

    @Override
    public void onClick(@NonNull final View view) {
        switch (view.getId() ) {
            case R.id.buttonBack:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setStyle(STYLE_NO_TITLE, R.style.AlmostFullWidthDialog);
        // The reviews passed to newInstance seed the adapter, so the first loadNextPage passes
        // their count.
        final ArrayList<Review> list = getArguments().getParcelableArrayList("reviews");
        this.adapter = new ReviewAdapter(list);
        this.availableCount = this.getArguments().getInt("available_reviews");
        this.vendorId = this.getArguments().getInt("vendor_id");
        viewModel = new ViewModelProvider(this).get(ReviewsViewModel.class);
        // The first request goes out here, before onCreateView attaches the observer that handles
        // its result.
        loadNextPage();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final RecyclerView list;
        final View rootView = layoutInflater.inflate(R.layout.dialog_fragment_reviews, viewGroup, false);
        this.backButton = rootView.findViewById(R.id.buttonBack);
        this.backButton.setOnClickListener(this);
        this.footerView = rootView.findViewById(R.id.footerView);
        list = rootView.findViewById(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(JumiaFoodApplication.Companion.getContext()));
        list.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(this.getContext(), R.drawable.grey_color_separator)));
        list.setAdapter(adapter);
        list.addOnScrollListener(new ReviewsScrollListener());
        // Observed with the fragment as lifecycle owner, so results stop arriving once the
        // fragment is destroyed.
        this.viewModel.getReviewsLiveData().observe(this, resource -> ReviewsDialogFragment.this.handleResult(resource));
        return rootView;
    }

    public class ReviewsScrollListener extends RecyclerView.OnScrollListener {
        /**
         * True only while the user is dragging the list; onScrollStateChanged sets it on every
         * state change.
         */
        public boolean isScrolling = false;

        @Override
        public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
            if (dy > 0) { //only when scrolling down
                // Scrolling down by finger moves focus to the list and hides the soft keyboard.
                if (this.isScrolling) {
                    recyclerView.requestFocus();
                    AppUtils.hideKeyboard(getActivity(), recyclerView);
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                // Index just past the last visible row. For example, first visible item 15 with 5
                // children gives 20, which matches a 20-item total, so the bottom has been
                // reached.
                int lastVisibleItem = layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount();

                if (lastVisibleItem >= totalItemCount) {
                    // If more reviews exist, show the footer and fetch the next page unless one is
                    // already loading; otherwise hide the footer because every review is shown.
                    if (ReviewsDialogFragment.this.availableCount > ReviewsDialogFragment.this.adapter.getItemCount()) {
                        if (!ReviewsDialogFragment.this.loading) {
                            footerView.setVisibility(View.VISIBLE);
                            ReviewsDialogFragment.this.loadNextPage();
                        }
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                }
            }

        }

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            this.isScrolling = (newState == RecyclerView.SCROLL_STATE_DRAGGING);
        }
    }
}
