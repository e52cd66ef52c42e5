/*
 * Shows the user's referral voucher code with reward texts and offers copy, share and
 * start-shopping actions. newInstance stores the code in the arguments under "vc". After the view
 * is built, onViewCreated fills the titles and messages according to the API configuration's
 * reward type, then calls loadVoucherCode, which picks the voucher state or the placeholder state.
 * The share action sends the voucherCode field that loadVoucherCode sets, and the share button is
 * enabled only in the voucher state.
 */
package com.global.foodpanda.android.fragments.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.fragments.HomePageFragment;
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.jumiafood.android.R;

import unnamed.AnalyticsConstants;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.FirebaseEventTracker;
import unnamed.NavigateEvent;
import unnamed.ReferralRewardText;
import unnamed.EventBus;
import unnamed.Screen;
import unnamed.StringResolver;

public class RafFragment extends HomePageFragment implements View.OnClickListener {

    public TextView discountTitle;
    public TextView shareCodeTitle;
    public TextView voucherTextView;
    public View startShoppingButton;
    public View shareButtonInfo;
    public View copyButton;
    public View shareButton;
    public TextView shareCodeMessage;
    public TextView discountMessage;

    /**
     * Filled from the arguments by loadVoucherCode; shareVoucher sends this field, not the text
     * view's content.
     */
    public String voucherCode = null;


    public static RafFragment newInstance(String voucherCode) {
        Bundle args = new Bundle();
        // A null code is stored as is and later leads to the placeholder state.
        args.putString("vc", voucherCode);
        RafFragment fragment = new RafFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_raf, null, false);

        shareCodeTitle = view.findViewById(R.id.share_code_title);
        discountTitle = view.findViewById(R.id.discount_title);
        voucherTextView = view.findViewById(R.id.voucher_text_view);
        startShoppingButton = view.findViewById(R.id.button_start_shopping);
        shareButtonInfo = view.findViewById(R.id.share_button_info);
        copyButton = view.findViewById(R.id.button_copy_to_clipboard);
        shareButton = view.findViewById(R.id.button_share);
        shareCodeMessage = view.findViewById(R.id.share_code_message);
        discountMessage = view.findViewById(R.id.discount_message);

        // Set button click listeners
        shareButton.setOnClickListener(this);
        // This fragment is the single listener for all three buttons and tells them apart by view
        // id in onClick.
        startShoppingButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        return view;
    }

    @Override
    public String getTitle(Context context) {
        return ReferralRewardText.Companion.getRafRewardText(StringResolver.getInstance(), context);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StringResolver stringResolver = StringResolver.getInstance();
        ApiConfiguration config = ApiConfigurationViewModel.Companion.getApiConfiguration();

        // Both start empty, so a reward type other than "jumiapay" or "voucher" leaves both
        // messages blank, and the two titles keep their layout text.
        String referFriendMessage = "";
        String referredMessage = "";

        if (config.getRewardType().equals("jumiapay")) {
            shareCodeTitle.setText(
                    stringResolver.translate(getContext(), null, getString(R.string.NEXTGEN_RAF_MESSAGE_1))
            );
            discountTitle.setText(
                    stringResolver.translate(getContext(), null, getString(R.string.NEXTGEN_RAF_MESSAGE_2))
            );
            referFriendMessage = stringResolver.translate(
                    getContext(),
                    null,
                    getString(R.string.NEXTGEN_RAF_SECOND_MESSAGE_1)
            );
            referredMessage = stringResolver.translate(
                    getContext(),
                    null,
                    getString(R.string.NEXTGEN_RAF_SECOND_MESSAGE_2)
            );

            // Each translated template receives two currency values in order: the reward amount,
            // then the minimum order value. For example, a template with two %s slots gets
            // formatCurrency(getRafWalletVal()) in the first slot and
            // formatCurrency(getRafMinOrderVal()) in the second.
            referFriendMessage = String.format(
                    referFriendMessage,
                    AppUtils.formatCurrency(config.getRafWalletVal()),
                    AppUtils.formatCurrency(config.getRafMinOrderVal())
            );
            referredMessage = String.format(
                    referredMessage,
                    AppUtils.formatCurrency(config.getRafVoucherValue()),
                    AppUtils.formatCurrency(config.getRafMinOrderVal())
            );

        } else if (config.getRewardType().equals("voucher")) {
            shareCodeTitle.setText(
                    stringResolver.translate(
                            getContext(),
                            null,
                            getString(R.string.NEXTGEN_RAF_MESSAGE_1_VOUCHER)
                    )
            );
            discountTitle.setText(
                    stringResolver.translate(
                            getContext(),
                            null,
                            getString(R.string.NEXTGEN_RAF_MESSAGE_2_VOUCHER)
                    )
            );
            referFriendMessage = stringResolver.translate(
                    getContext(),
                    null,
                    getString(R.string.NEXTGEN_RAF_SECOND_MESSAGE_1_VOUCHER)
            );
            referredMessage = stringResolver.translate(
                    getContext(),
                    null,
                    getString(R.string.NEXTGEN_RAF_SECOND_MESSAGE_2_VOUCHER)
            );

            // In the voucher type only the referrer's message differs: it uses the referrer
            // voucher value and the referrer minimum order. The referred message uses the same
            // values as the jumiapay branch.
            referFriendMessage = String.format(
                    referFriendMessage,
                    AppUtils.formatCurrency(config.getRafReffererVoucherValue()),
                    AppUtils.formatCurrency(config.getmRafReferrerMinOrderVal())
            );

            referredMessage = String.format(
                    referredMessage,
                    AppUtils.formatCurrency(config.getRafVoucherValue()),
                    AppUtils.formatCurrency(config.getRafMinOrderVal())
            );
        }

        shareCodeMessage.setText(referFriendMessage);
        discountMessage.setText(referredMessage);

        // Picks the voucher state or the placeholder state once all texts are in place.
        loadVoucherCode();
    }

    public final void showPlaceholder() {
        voucherTextView.setText("");
        // The hint masks the missing code while the text is empty, and share is disabled so that
        // no empty code can be sent.
        voucherTextView.setHint("******");
        copyButton.setVisibility(View.GONE);
        startShoppingButton.setVisibility(View.VISIBLE);
        shareButtonInfo.setVisibility(View.VISIBLE);
        shareButton.setEnabled(false);
    }

    public final void loadVoucherCode() {
        if (getArguments() != null) {
            voucherCode = getArguments().getString("vc");
        }
        // An account and a non-empty code are both required; a null or empty code, or no account,
        // gives the placeholder.
        if (AppPreferences.INSTANCE.isAccountSet() && voucherCode != null && !voucherCode.isEmpty()) {
            showVoucher(voucherCode);
        } else {
            showPlaceholder();
        }
    }

    /**
     * The parameter shadows the field. loadVoucherCode passes the field, so the displayed code and
     * the shared code are the same.
     */
    public final void showVoucher(String voucherCode) {
        voucherTextView.setText(voucherCode);
        voucherTextView.setHint("");
        startShoppingButton.setVisibility(View.GONE);
        shareButtonInfo.setVisibility(View.GONE);
        shareButton.setEnabled(true);
    }

    // region onClick

    public final void shareVoucher() {
        Intent sendIntent = AppUtils.createShareIntent(voucherCode);
        FirebaseEventTracker.Companion.getInstance().logAddressEvent(AnalyticsConstants.Companion.getShare());
        startActivity(Intent.createChooser(sendIntent,
                StringResolver.getInstance().getString(getContext(), null, null, R.string.NEXTGEN_RAF)));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_copy_to_clipboard) {
            // Copies the displayed text, not the hint, so the masked placeholder is never copied.
            FirebaseEventTracker.Companion.getInstance().logAddressEvent(AnalyticsConstants.Companion.getCopy());
            AppUtils.copyToClipboard(getContext(), voucherTextView.getText().toString());
        } else if (id == R.id.button_start_shopping) {
            // With a known address the home screen is opened through the bus; without one, the
            // activity's back handling runs instead.
            if (LocationFlowViewModel.Companion.getCurrentAddress() != null) {
                EventBus.INSTANCE.post(new NavigateEvent(Screen.HOME));
            } else {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.button_share) {
            shareVoucher();
        }
    }
    //endregion
}
