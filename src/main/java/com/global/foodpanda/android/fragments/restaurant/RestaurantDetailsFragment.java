/*
 * Shows one vendor's details in a collapsing header screen: logo, rating, budget level, cuisines,
 * description, payment types, opening and pickup hours, address with a map, and the latest
 * reviews. onCreate picks the vendor, either from the arguments or from the checkout view model.
 * onCreateView then binds every header and section view and observes the reviews LiveData before
 * refreshSections starts the reviews load. onReviewsResult stores the loaded reviews and total
 * count in fields that showReviews and the reviews dialog read. onActivityCreated adds the address
 * and map, or closes the activity when there is no vendor. onOffsetChanged switches the title,
 * status bar and navigation icon colour as the header collapses.
 */
package com.global.foodpanda.android.fragments.restaurant;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.engine.GlideException;
import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.data.models.Review;
import com.global.foodpanda.android.data.models.ServerAnswer;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.data.models.VendorOpening;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ReviewsViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationUtils2;
import unnamed.AppUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import unnamed.GlideRequestOptions;
import com.bumptech.glide.request.target.Target;
import unnamed.MapFragment;
import unnamed.ResultStatus;
import unnamed.ReviewAdapter;
import unnamed.ReviewsDialogFragment;
import unnamed.Resource;
import unnamed.StringResolver;
import unnamed.VendorOpeningAdapter;

/**
 * Acts as its own click listener for the review read-more link and as the app bar's offset
 * listener, so that header collapse changes the toolbar.
 */
public class RestaurantDetailsFragment extends Hilt_RestaurantDetailsFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    public LinearLayout reviewLayout;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public TextView toolbarTitle;
    public View descriptionContainer;
    public FoodPandaTextView descriptionText;
    public View openingHoursContainer;
    public ViewGroup paymentTypesContainer;
    public View pickupHoursContainer;
    public Vendor vendor;
    public RecyclerView openingHoursList;
    public RecyclerView pickupHoursList;
    /**
     * Created in onCreateView and scoped to this fragment through ViewModelProvider.
     */
    public ReviewsViewModel reviewsViewModel;
    /**
     * Null until the first successful reviews result arrives, then replaced by each later one. It
     * holds the rows drawn by showReviews and the list handed to the dialog.
     */
    public ArrayList<Review> reviews;
    /**
     * Total number of reviews reported by the server, which can exceed the size of the loaded
     * list. It is passed to the reviews dialog.
     */
    public int availableReviewCount = 0;
    public ImageView headerImage;



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view exists by now, so bindLocation can look up its children. savedInstanceState is
        // passed on so the map fragment is not added a second time after recreation.
        if (vendor != null) {
            bindLocation(getView(), vendor, savedInstanceState);
        } else {
            // A null vendor here means neither the arguments nor the checkout cart supplied one,
            // and the screen has nothing to show.
            getActivity().finish();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // Only the read-more link opens the dialog. Clicks from any other view, including the
        // rating text, do nothing.
        if (v.getId() == R.id.textViewReviewReadMore) {
            showReviewsDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        // A vendor passed in the arguments takes precedence. The checkout vendor is used only when
        // a shopping cart instance exists, and otherwise the field stays null.
        if (arguments != null && arguments.containsKey("vendor")) {
            vendor = arguments.getParcelable("vendor");
        } else if (ShoppingCart.getInstance() != null) {
            vendor = CheckoutViewModel.Companion.getVendor();
        }
    }

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_details, container, false);
        View infoContainer = view.findViewById(R.id.info_container);
        // The toolbar and collapsing layout must be found before setupToolbar runs, because it
        // adds the title view and installs the toolbar as the support action bar.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.header);
        appBarLayout.addOnOffsetChangedListener(this);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        // White scrim shown once the header is collapsed, which matches the black navigation icon
        // chosen for that state in onOffsetChanged.
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(getContext(), R.color.white));
        setupToolbar();

        TextView restaurantMinOrderDeliveryInfo = (TextView) view.findViewById(R.id.min_order_delivery_info);
        TextView restaurantName = (TextView) view.findViewById(R.id.restaurant_name);
        TextView ratingText = (TextView) view.findViewById(R.id.rating_text);
        ratingText.setOnClickListener(this);
        TextView ratingTextValue = (TextView) view.findViewById(R.id.rating_text_value);
        TextView ratingTextCount = (TextView) view.findViewById(R.id.rating_text_count);
        TextView vendorInfo = (TextView) view.findViewById(R.id.vendor_info);
        TextView vendorBudgetInfo = (TextView) view.findViewById(R.id.vendor_budget_info);
        View preorderLabelsContainer = view.findViewById(R.id.prorderLabelsContainer);
        TextView textViewDeliveryTime = (TextView) view.findViewById(R.id.range_dt);
        TextView textViewDeliveryDesc = (TextView) view.findViewById(R.id.minLabel);
        View closedOverlay = view.findViewById(R.id.overlay);
        headerImage = (ImageView) view.findViewById(R.id.header_image);
        FoodPandaTextView readMore = (FoodPandaTextView) view.findViewById(R.id.textViewReviewReadMore);
        descriptionContainer = view.findViewById(R.id.description_container);
        descriptionText = (FoodPandaTextView) view.findViewById(R.id.descriptionVendor);
        openingHoursContainer = view.findViewById(R.id.openingHoursLayout);
        pickupHoursList =  view.findViewById(R.id.pickup_hours_list);
        // Each list needs a layout manager before showOpeningHours or showPickupHours sets its
        // adapter.
        pickupHoursList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        openingHoursList = (RecyclerView) view.findViewById(R.id.opening_hours_list);
        openingHoursList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        pickupHoursContainer = view.findViewById(R.id.pickup_hours_main_container);
        paymentTypesContainer = (ViewGroup) view.findViewById(R.id.containerPaymentTypes);
        reviewLayout = view.findViewById(R.id.reviewLayout);
        ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();
        reviewsViewModel = new ViewModelProvider(this).get(ReviewsViewModel.class);

        String budgetSymbol = apiConfiguration.getBudgetCurrencySymbol();

        readMore.setOnClickListener(this);

        View closedTag = view.findViewById(R.id.closed_tag);
        // Registered before refreshSections calls loadReviews so the result is not missed. Using
        // the view lifecycle owner ends observation when this view is destroyed.
        reviewsViewModel.getReviewsLiveData().observe(getViewLifecycleOwner(), this::onReviewsResult);

        if (vendor != null) {
            textViewDeliveryTime.setText(vendor.getRangeDT());
            textViewDeliveryDesc.setText(vendor.getDeliveryTimeDesc());
            // The resolved format string receives the formatted minimum order first and the
            // formatted delivery fee second.
            restaurantMinOrderDeliveryInfo.setText(String.format(StringResolver.getInstance().resolve(getContext(), null, getString(R.string.NEXTGEN_MIN_ORDER_DELIVERY_FEE)), vendor.getMinOrderFormatted(), vendor.getDeliveryFeeFormatted()));
            restaurantName.setText(vendor.getName());

            // A rating of zero hides the rating text, value and count together. For a rating of
            // 4.5 with 120 ratings the views read "4.5 ∙ ", "4.5" and "(120)".
            if (vendor.getRating() != 0) {
                Drawable starDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_star);
                DrawableCompat.setTint(starDrawable, ContextCompat.getColor(getContext(), R.color.grey_787878));
                ratingText.setCompoundDrawablesWithIntrinsicBounds(starDrawable, null, null, null);
                ratingText.setText(String.valueOf(vendor.getRating()) + " ∙ ");
                ratingTextValue.setText(String.valueOf(vendor.getRating()));
                ratingTextCount.setText("(" + vendor.getRatingCount() + ")");
            } else {
                ratingTextValue.setVisibility(View.GONE);
                ratingTextCount.setVisibility(View.GONE);
                ratingText.setVisibility(View.GONE);
            }

            // One currency symbol per budget level
            String budgetText = "";
            // For example, a budget type of 3 repeats the configured symbol three times, while 0
            // leaves the text empty.
            for (int i = 0; i < vendor.getBudgetType(); i++) {
                budgetText += budgetSymbol;
            }
            vendorBudgetInfo.setText(budgetText);
            vendorInfo.setText(vendor.getCuisinesAsString());
            AnimationUtils2.fadeIn(vendorInfo, 400);
            // Without an image, or when the download fails, the header gets the local placeholder
            // instead. Both listener callbacks return false, so Glide still finishes its own
            // handling and puts the result into the target.
            if (vendor.isImageAvailable()) {
                final String vendorImage = vendor.getCmsContent().getVendorWideLogo();
                Glide.with(getContext())
                        .load(vendorImage)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> glideTarget, boolean b) {
                                setPlaceholderImage();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> glideTarget, DataSource dataSource, boolean b) {
                                headerImage.setImageDrawable(drawable);
                                return false;
                            }
                        })
                        .transform(new CircleCrop())
                        .apply(GlideRequestOptions.defaultOptions())
                        .into(headerImage);
            } else {
                setPlaceholderImage();
            }

            // Needs vendor to be non-null, which the enclosing check ensures, because each section
            // method reads it directly.
            refreshSections();

            // A closed vendor gets a dimmed overlay and the closed tag. The preorder labels appear
            // only when the vendor is closed and preorder is available.
            if (!vendor.isOpen()) {
                closedOverlay.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_alpha_60));
                closedTag.setVisibility(View.VISIBLE);
                if (vendor.isPreorderAvailable()) {
                    preorderLabelsContainer.setVisibility(View.VISIBLE);
                } else {
                    preorderLabelsContainer.setVisibility(View.GONE);
                }
            } else {
                preorderLabelsContainer.setVisibility(View.GONE);
            }

            AnimationUtils2.fadeIn(infoContainer, 400);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // setupToolbar hid the host activity's own toolbar, so it is shown again here. The cast
        // assumes the host is a RestaurantActivity.
        super.onDestroyView();
        ((RestaurantActivity) getActivity()).showToolbar();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Black for the collapsed state, switched to white for the expanded state, so the
        // navigation icon contrasts with whichever background is behind it.
        int navigationIconColor = ContextCompat.getColor(getContext(), R.color.black);

        // verticalOffset is 0 when the header is fully expanded and grows negative as it
        // collapses, so height plus offset is the part still visible. With a height of 600, a
        // minimum height of 100 and an offset of -450, 150 is below 200 and the collapsed branch
        // runs.
        if ((collapsingToolbar.getHeight() + verticalOffset) < (2 * ViewCompat.getMinimumHeight(collapsingToolbar))) {
            // The collapsing layout's own title is disabled, so the vendor name appears only
            // through this custom title view in the collapsed state.
            toolbarTitle.setText(vendor.getName());
            toolbarTitle.setVisibility(View.VISIBLE);
            ((RestaurantActivity) getActivity()).setLightStatusBar();
        } else {
            toolbarTitle.setVisibility(View.GONE);
            navigationIconColor = ContextCompat.getColor(getContext(), R.color.white);
            ((RestaurantActivity) getActivity()).enableTransparentStatusBar();

        }

        if (toolbar != null) {
            // The navigation icon exists because setupToolbar enabled the home-as-up button.
            toolbar.getNavigationIcon().setColorFilter(navigationIconColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The address text is always set for a non-null vendor. The map is added only when both
     * latitude and longitude are present.
     */
    public final void bindLocation(@NonNull View view, @Nullable Vendor vendor, Bundle savedInstanceState) {
        if (vendor != null) {
            FoodPandaTextView textViewAddress = (FoodPandaTextView) view.findViewById(R.id.textViewLocation);
            textViewAddress.setText(buildLocationText());

            if (vendor.getLongitude() != null && vendor.getLatitude() != null) {
                showMap(view, vendor, savedInstanceState);
            }
        }
    }

    /**
     * Uses the child fragment manager so the dialog belongs to this fragment. It passes the
     * current reviews field, which is still null before the first load.
     */
    public final void showReviewsDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        showDialog(ReviewsDialogFragment.newInstance(reviews, availableReviewCount, vendor.getId()), "ReviewsDialogFragment", fragmentManager);
    }

    /**
     * Rebuilds every section from the current vendor. The reviews request is asynchronous, and its
     * result comes back through the LiveData observed in onCreateView.
     */
    public final void refreshSections() {
        showDescription();
        showPaymentTypes();
        showOpeningHours();
        showPickupHours();
        reviewsViewModel.loadReviews(vendor.getId(), 5, 0);
    }

    public final void showDescription() {
        // A null or empty description hides the whole section. Otherwise the description is parsed
        // as HTML and shown with its formatting.
        if (vendor.getDescription() == null || vendor.getDescription().isEmpty()) {
            descriptionContainer.setVisibility(View.GONE);
        } else {
            descriptionContainer.setVisibility(View.VISIBLE);
            descriptionText.setText(Html.fromHtml(vendor.getDescription()));
        }

    }

    public final void showOpeningHours() {
        // A null list hides the section, but an empty list still shows the container with an
        // adapter that has no rows.
        if (vendor != null && vendor.getOpeningHours() != null) {
            List<VendorOpening> openingHours = vendor.getOpeningHours();

            openingHoursContainer.setVisibility(View.VISIBLE);
            VendorOpeningAdapter adapter = new VendorOpeningAdapter(getContext(), openingHours);
            openingHoursList.setAdapter(adapter);
        } else {
            openingHoursContainer.setVisibility(View.GONE);
        }
    }

    public final void showPickupHours(){
        // Pickup hours appear only when the list is present and the vendor has pickup enabled.
        if (vendor != null && vendor.getPickupHours() != null && vendor.isPickupEnabled()) {
            List<VendorOpening> pickupHours = vendor.getPickupHours();

            pickupHoursContainer.setVisibility(View.VISIBLE);
            VendorOpeningAdapter adapter = new VendorOpeningAdapter(getContext(), pickupHours);
            pickupHoursList.setAdapter(adapter);
        } else {
            pickupHoursContainer.setVisibility(View.GONE);
        }
    }

    public final void showMap(@NonNull View view, @Nullable Vendor vendor, @Nullable Bundle savedInstanceState) {
        if (vendor != null) {
            // After recreation the fragment manager restores the existing map fragment, so a new
            // one is created only on a fresh start. The container is made visible in both cases.
            if (savedInstanceState == null) {
                MapFragment mapFragment = MapFragment.createForVendor(vendor);
                addFragment(R.id.containerMapFragment, mapFragment, false);
            }

            view.findViewById(R.id.containerMapFragment).setVisibility(View.VISIBLE);
        }
    }

    private void onReviewsResult( Resource reviewsResource) {
        // Only the SUCCESS status is handled, and any other status leaves the current reviews and
        // views unchanged.
        if (reviewsResource.getStatus() == ResultStatus.SUCCESS) {
            onLoadingCounterChanged(true, 0);
            // The fields and views are updated only while the fragment is attached, because
            // showReviews inflates rows from the activity.
            if (isAdded() && !isDetached()) {
                // The payload is cast to ServerAnswer, which supplies both the review list and the
                // total available count.
                reviews = ((ServerAnswer) reviewsResource.getData()).getDataList();
                availableReviewCount = ((ServerAnswer) reviewsResource.getData()).getAvailableCount();
                showReviews();
            }
        }
    }

    public final void showReviews() {
        // Removing the old rows first makes each new result replace the list instead of adding to
        // it.
        reviewLayout.removeAllViews();

        // An empty list leaves the review layout with whatever visibility it already had.
        if (!reviews.isEmpty()) {
            for (Review currentReview : reviews){
                ConstraintLayout reviewView = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.review_layout, reviewLayout, false);
                FoodPandaTextView name = (FoodPandaTextView) reviewView.findViewById(R.id.textViewName);
                FoodPandaTextView textViewDate = (FoodPandaTextView) reviewView.findViewById(R.id.textViewDate);
                RatingBar ratingBar = (RatingBar) reviewView.findViewById(R.id.ratingBar);
                FoodPandaTextView comment = (FoodPandaTextView) reviewView.findViewById(R.id.textViewCommentTitle);

                // A null review still produces a row, with its fields left as inflated.
                if (currentReview != null) {
                    name.setText(currentReview.customerName);
                    textViewDate.setText(ReviewAdapter.dateFormat.format(currentReview.date));
                    ratingBar.setRating(currentReview.rating);

                    // A review without a title hides the comment line instead of showing a blank
                    // gap.
                    if(!TextUtils.isEmpty(currentReview.title)) {
                        comment.setText(currentReview.title);
                        comment.setVisibility(View.VISIBLE);
                    } else {
                        comment.setVisibility(View.GONE);
                    }

                }

                reviewView.setId(AppUtils.stringToColor(null));
                reviewView.setTag(String.valueOf(currentReview));
                reviewLayout.addView(reviewView);
            }
            reviewLayout.setVisibility(View.VISIBLE);

        }
    }

    public final void setupToolbar() {
        ((FoodPandaActivity) getActivity()).hideToolbar();

        // The custom title view starts hidden and is filled in and shown by onOffsetChanged.
        View customRegularTitle = LayoutInflater.from(getContext()).inflate(R.layout.simple_menu, toolbar, false);
        toolbarTitle = customRegularTitle.findViewById(R.id.title);
        toolbar.addView(customRegularTitle);
        collapsingToolbar.setTitleEnabled(false);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    public final void showPaymentTypes() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // A null list of payment types leaves the container as inflated. Entries whose type code
        // is "no_payment", in any letter case, get no row.
        if (vendor.getPaymentTypes() == null)
            return;

        for (PaymentType paymentType : vendor.getPaymentTypes()) {
            if (!"no_payment".equalsIgnoreCase(paymentType.typeCode)) {
                ViewGroup container = (ViewGroup) inflater.inflate(R.layout.adapter_payment_type, paymentTypesContainer, false);
                FoodPandaTextView paymentTypeText = (FoodPandaTextView) container.findViewById(R.id.textViewPaymentType);
                paymentTypeText.setText(paymentType.name);
                paymentTypesContainer.addView(container);
            }
        }
    }
    @Nullable
    public final String buildLocationText() {
        // Joins the city name, post code and address with ", ", skipping the post code and address
        // when they are empty. A city "A", post code "100" and address "<b>Road</b>" give "A, 100,
        // Road": the address HTML is parsed and only its plain text is joined. Without a city, the
        // text begins with the separator.
        String location = "";
        if (vendor.getCity() != null) {
            location = vendor.getCity().getName();
        }

        if (!TextUtils.isEmpty(vendor.getPostCode())) {
            location += ", " + vendor.getPostCode();
        }

        if (!TextUtils.isEmpty(vendor.getAddress())) {
            location += ", " + Html.fromHtml(vendor.getAddress());
        }

        return location;
    }

    public final void setPlaceholderImage() {
        // Devices above API 21 get the vector drawable, while API 21 and lower get the PNG version
        // of the placeholder.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            headerImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_main_vendor_image));
        } else {
            headerImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_main_vendor_image_png));
        }
    }
}
