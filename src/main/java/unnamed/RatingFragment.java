/*
 * Shows one page of a two-step review flow, either the vendor step or the second step. It picks
 * the layout, texts and visible controls from its arguments and from the reviewability flags in
 * AppPreferences. Ratings come from a star bar or an emoji bar, chosen by the review type in
 * ratingPreferences. Each rating change first disables submit and shows the comment box, then
 * showRatingText enables submit again. The host gets state through RatingListener, and after
 * onCreateView it reads results back with getRating, getCommentText and isStarRatingMode.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.global.foodpanda.android.custom.views.FoodPandaButton;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.checkout.LastOrder;
import com.global.foodpanda.android.mvvm.presentation.components.CustomEmojiRatingBar;
import com.jumiafood.android.R;

public class RatingFragment extends Hilt_RatingFragment {

    /**
     * Step index of this page, compared against vendorPosition and defaultPosition; onCreateView
     * may overwrite the argument value when reviewing is disabled.
     */
    public int position;
    public String vendorName;
    public Boolean isPickup;

    public FoodPandaTextView stepText;
    public FoodPandaTextView descriptionText;
    public RatingBar starRatingBar;
    public FoodPandaButton submitButton;
    public AppCompatEditText commentEditText;
    public ImageView deactivatedImage;
    public FoodPandaTextView questionText;
    public CustomEmojiRatingBar emojiRatingBar;
    public ConstraintLayout infoLayout;
    public FoodPandaTextView riderWarningText;

    public LastOrder lastOrder;
    public View rootView;

    /**
     * Index of the second step; with vendorPosition at its initial 0, the two steps are positions
     * 0 and 1.
     */
    public static int defaultPosition = 1;
    /**
     * Index of the vendor step; it is static and not initialized here, so it starts at 0 and is
     * shared by all instances.
     */
    public static int vendorPosition;

    public DisplayableItem ratingPreferences;

    /**
     * Review type code: "B" selects the emoji bar and any other value selects the star bar.
     * onCreateView replaces it with the value from ratingPreferences and falls back to "A" when
     * that is empty.
     */
    public String ratingType = "A";

    public boolean useStarRating;

    /**
     * Both flags start as true and are overwritten in onCreateView from AppPreferences:
     * isRatingEnabled from isVendorReviewable, and canSubmitReview from isRiderReviewable.
     */
    public boolean isRatingEnabled = true;
    public boolean canSubmitReview = true;

    public RatingListener listener;

    public StringResolver textProvider = StringResolver.getInstance();

    /**
     * Packs the arguments under the keys POSITION, VENDOR_NAME and IS_PICKUP that onCreateView
     * reads back, so they survive when the framework recreates the fragment.
     */
    public static RatingFragment newInstance(int position, String vendorName, boolean isPickup) {
        RatingFragment fragment = new RatingFragment();

        Bundle args = new Bundle();
        args.putInt("POSITION", position);
        args.putString("VENDOR_NAME", vendorName);
        args.putBoolean("IS_PICKUP", isPickup);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (getArguments() != null) {
            position = getArguments().getInt("POSITION");
            vendorName = getArguments().getString("VENDOR_NAME");
            isPickup = getArguments().getBoolean("IS_PICKUP", false);
        }

        // Reviewability is read on every view creation, so a page recreated after the flags change
        // picks its layout from the new values.
        AppPreferences sessionStore = AppPreferences.INSTANCE;
        lastOrder = sessionStore.getLastOrder();
        canSubmitReview = sessionStore.isRiderReviewable();
        isRatingEnabled = sessionStore.isVendorReviewable();

        View view;

        // With both flags on, position picks step one (vendor) or step two. If canSubmitReview is
        // off, the page is forced to the vendor step. Otherwise, with only isRatingEnabled off, it
        // is forced to the default step. For example, position 1 with canSubmitReview false
        // becomes vendorPosition and inflates step one.
        if (isRatingEnabled && canSubmitReview) {
            if (position == vendorPosition) {
                view = View.inflate(getContext(), R.layout.fragment_rating_slide_page_step_one, null);
            } else {
                view = View.inflate(getContext(), R.layout.fragment_rating_slide_page_step_two, null);
            }
        } else if (!canSubmitReview) {
            position = vendorPosition;
            view = View.inflate(getContext(), R.layout.fragment_rating_slide_page_step_one, null);
        } else {
            position = defaultPosition;
            view = View.inflate(getContext(), R.layout.fragment_rating_slide_page_step_two, null);
        }

        // Both step layouts are expected to contain every one of these ids, because the code below
        // uses them without null checks.
        stepText = view.findViewById(R.id.tv_rating_step);
        questionText = view.findViewById(R.id.tv_question);
        starRatingBar = view.findViewById(R.id.ratingBar);
        descriptionText = view.findViewById(R.id.tv_rating_description);
        commentEditText = view.findViewById(R.id.et_tell_us_more);
        submitButton = view.findViewById(R.id.bt_rate);
        deactivatedImage = view.findViewById(R.id.iv_deactivated);
        emojiRatingBar = view.findViewById(R.id.emojiRatingBar);
        infoLayout = view.findViewById(R.id.cl_info);
        riderWarningText = view.findViewById(R.id.tvRiderWarning);

        String ofString = StringResolver.getInstance().translate(getContext(), null, getString(R.string.NEXTGEN_OF));

        if (ofString != null) {
            String firstString = String.valueOf(1);
            String secondString = String.valueOf(2);
            // Builds the counter suffix. If translate returns "of", position 0 shows "1 of 2" and
            // any other position shows "2 of 2"; a null translation leaves the step text
            // untouched.
            String ofStringLabel = " ".concat(ofString).concat(" ").concat(String.valueOf(2));

            if (position == 0) {
                firstString = firstString.concat(ofStringLabel);
                stepText.setText(firstString);
            } else {
                secondString = secondString.concat(ofStringLabel);
                stepText.setText(secondString);
            }
        }

        lastOrder = sessionStore.getLastOrder();

        // On the vendor step, the question becomes the translated template formatted with
        // vendorName, and the rider warning is shown; both stay as they are if the translation is
        // null.
        if (position == vendorPosition) {
            String questionHint = StringResolver.getInstance().translate(getContext(), null, getString(R.string.NEXTGEN_REVIEWS_VENDOR));

            if (questionHint != null) {
                questionHint = String.format(questionHint, vendorName);
                questionText.setText(questionHint);
                riderWarningText.setVisibility(View.VISIBLE);
            }
        }

        // Pickup orders hide the rider warning even after the vendor branch made it visible, so
        // this check has to stay after that branch.
        if (isPickup) {
            riderWarningText.setVisibility(View.GONE);
        }

        // When either kind of review is disabled, the step counter, deactivated image and comment
        // box are hidden; the submit label is replaced only when canSubmitReview is off.
        if (!isRatingEnabled || !canSubmitReview) {
            stepText.setVisibility(View.GONE);
            deactivatedImage.setVisibility(View.GONE);
            commentEditText.setVisibility(View.GONE);

            if (!canSubmitReview) {
                String submitText = textProvider.translate(getContext(), null, getString(R.string.NEXTGEN_REVIEWS_SUBMIT));
                submitButton.setText(submitText);
            }
        }

        // Listeners go on both bars before the rating type is known, although only one bar ends up
        // visible.
        setupRatingBarListener();
        setupSubmitClick();
        setupEmojiListener();

        commentEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // ratingPreferences must already be set at this point, because it is read without a null
        // check.
        ratingType = ratingPreferences.getReviewType();

        if (ratingType.isEmpty()) {
            ratingType = "A";
        }

        // Only "B" switches to the emoji bar and hides the info layout; "A" and any unknown type
        // use the star bar.
        if (ratingType.equals("B")) {
            emojiRatingBar.setVisibility(View.VISIBLE);
            starRatingBar.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            useStarRating = false;
        } else {
            emojiRatingBar.setVisibility(View.GONE);
            starRatingBar.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            useStarRating = true;
        }

        // Kept so that the host can reach the inflated page through getRootView.
        rootView = view;
        return view;
    }

    public final void setupSubmitClick() {
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    public final void setupEmojiListener() {
        emojiRatingBar.setRatingListener(this::onEmojiRatingChanged);
    }

    /**
     * With no listener set, a click does nothing. A submit is requested only on the vendor step
     * while canSubmitReview is true, after the keyboard for the comment box is hidden; every other
     * case reports an incomplete rating.
     */
    private void onSubmitClicked(View view) {
        if (listener != null) {
            if (position == vendorPosition && canSubmitReview) {
                KeyboardHelper.INSTANCE.hideKeyboard(getContext(), commentEditText);
                listener.onSubmitRequested();
            } else {
                listener.onRatingIncomplete();
            }
        }
    }

    /**
     * The Boolean from the emoji bar is ignored and the current emoji rating is read back. Unlike
     * the star bar, even a rating of 0 goes through showRatingText and enables submit.
     */
    private void onEmojiRatingChanged(Boolean aBoolean) {
        resetSubmitState();
        showRatingText(emojiRatingBar.getRating());
    }

    public final void setupRatingBarListener() {
        starRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Resetting first means every change starts with submit disabled and the comment
                // box shown; the cases below then enable submit again or hide the box.
                resetSubmitState();
                // The float rating is truncated, so 3.5 falls into case 3; a value outside 0 to 5
                // leaves only the reset applied.
                switch ((int) rating) {
                    case 0:
                        descriptionText.setText(textProvider.translate(getContext(), null, getString(R.string.NEXTGEN_REVIEWS_STARS)));
                        // The ternary applies to the whole OR. Because resetSubmitState has just
                        // disabled the button, this enables host submit unless the page is on the
                        // default step: position 0 gives true and position 1 gives false. The
                        // comment box that the reset showed is then hidden again.
                        listener.setSubmitEnabled(position == defaultPosition || submitButton.isEnabled() ? false : true);
                        commentEditText.setVisibility(View.GONE);
                        break;
                    case 1:
                        descriptionText.setText(textProvider.translate(getContext(), null, getString(R.string.NEXTGEN_REVIEWS_ONE_STAR)));
                        showRatingText((int) rating);
                        break;
                    case 2:
                        descriptionText.setText(textProvider.translate(getContext(), null, getString(R.string.NEXTGEN_REVIEWS_TWO_STAR)));
                        showRatingText((int) rating);
                        break;
                    case 3:
                        descriptionText.setText(textProvider.translate(getContext(), null, getString(R.string.NEXTGEN_REVIEWS_THREE_STARS)));
                        showRatingText((int) rating);
                        break;
                    case 4:
                        descriptionText.setText(textProvider.translate(getContext(), null, getString(R.string.NEXTGEN_REVIEWS_FOUR_STARS)));
                        showRatingText((int) rating);
                        break;
                    case 5:
                        descriptionText.setText(textProvider.translate(getContext(), null, getString(R.string.NEXTGEN_REVIEWS_FIVE_STARS)));
                        showRatingText((int) rating);
                        break;
                }
            }
        });
    }

    /**
     * Shows the comment box if it is hidden and disables submit; showRatingText is the counterpart
     * that enables submit again.
     */
    public final void resetSubmitState() {
        if (commentEditText.getVisibility() == View.GONE) {
            commentEditText.setVisibility(View.VISIBLE);
        }
        submitButton.setEnabled(false);
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }

    /**
     * Enables submit for any rating. On the vendor step, a rating of 3 or lower also tells the
     * host to enable its submit: 2 does, 4 does not. In that case setListener must have been
     * called first.
     */
    public final void showRatingText(int rating) {
        commentEditText.setHint(textProvider.translate(getContext(), null, getString(R.string.NEXTGEN_REVIEWS_COMMENT)));
        submitButton.setEnabled(true);

        if (position == vendorPosition && rating <= 3) {
            listener.setSubmitEnabled(true);
        }
    }

    /**
     * Type "A" reads the star bar truncated to int; any other type reads the emoji bar.
     */
    public int getRating() {
        return ratingType.equals("A") ? (int) starRatingBar.getRating() : emojiRatingBar.getRating();
    }

    public String getCommentText() {
        return commentEditText.getText().toString();
    }

    public boolean isStarRatingMode() {
        return useStarRating;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Reads the original POSITION argument, not the position field that onCreateView may have
     * overwritten. On that step, or on another step when isRatingEnabled is false, the comment box
     * is visible only for a non-zero rating; otherwise its visibility is left as it is.
     */
    public void updateCommentVisibility() {
        int rating;
        if (ratingType.equals("A")) {
            rating = (int) starRatingBar.getRating();
        } else {
            rating = emojiRatingBar.getRating();
        }
        if (getArguments() != null && getArguments().getInt("POSITION") == vendorPosition) {
            commentEditText.setVisibility(View.GONE);
            if (rating != 0) {
                commentEditText.setVisibility(View.VISIBLE);
            }
        } else if (!isRatingEnabled) {
            commentEditText.setVisibility(View.VISIBLE);

            if (rating == 0) {
                commentEditText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Host callbacks: setSubmitEnabled comes from rating changes, and the other two come from the
     * submit button.
     */
    public interface RatingListener {

        void setSubmitEnabled(Boolean isEnabled);

        void onSubmitRequested();

        void onRatingIncomplete();
    }
}
