/*
 * Hosts the refer-a-friend screen in one container and decides which child to show from the
 * voucher result and the login state. Its view models come from the activity, so that state is
 * shared with other fragments of the same activity. After both observers are attached,
 * refreshVoucherState either requests the voucher or opens login. A voucher result then adds
 * RafFragment, and a true login state adds AccountFragment, whose callback refreshes again.
 */
package com.global.foodpanda.android.fragments.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.mvvm.data.models.RAFVoucher;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountFragment;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RAFVoucherViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import dagger.hilt.android.AndroidEntryPoint;
import unnamed.ConfigChangeObserver;
import unnamed.ReferralRewardText;
import unnamed.Resource;
import unnamed.StringResolver;

@AndroidEntryPoint
public class RAFMainFragment extends Hilt_RAFMainFragment {

    public RAFVoucherViewModel voucherViewModel;
    public ConfigChangeObserver loginViewModel;

    public Fragment currentFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public String getTitle(Context context) {
        return ReferralRewardText.Companion.getRafRewardText(StringResolver.getInstance(), getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity-scoped, so when the observer attaches, LiveData delivers any voucher result the
        // view model already holds.
        voucherViewModel = new ViewModelProvider(requireActivity()).get(RAFVoucherViewModel.class);
        loginViewModel = new ViewModelProvider(requireActivity()).get(ConfigChangeObserver.class);

        voucherViewModel.getVoucherResult().observe(getViewLifecycleOwner(), this::onVoucherResult);
        loginViewModel.getLoginState().observe(getViewLifecycleOwner(), this::onLoginStateChanged);
        refreshVoucherState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only voucher observers owned by the fragment are removed here. The view-scoped observers
        // are dropped by LiveData when the fragment's view is destroyed.
        voucherViewModel.getVoucherResult().removeObservers(this);
    }


    private void onVoucherResult(Resource<RAFVoucher> voucherResource) {
        // Only SUCCESS and FAILURE add a child; any other status leaves the container as it is.
        // Both cases end in RafFragment, with a null code when the request failed or returned no
        // data.
        switch (voucherResource.getStatus()) {
            case SUCCESS:
                String code = null;
                if (voucherResource.getData() != null) {
                    code = voucherResource.getData().getVoucherCode();
                }
                showRafFragment(code);
                break;
            case FAILURE:
                showRafFragment(null);
                break;
        }
    }

    public final void refreshVoucherState() {
        // With user data the voucher is requested, and its result arrives through onVoucherResult;
        // without user data the login flow opens instead.
        if (UserViewModel.Companion.getUserDataState()) {
            voucherViewModel.getRafVoucher();
        } else {
            loginViewModel.openLogin();
        }
    }

    public void showRafFragment(@Nullable String code) {
        currentFragment = RafFragment.newInstance(code);
        addFragment(R.id.fragmentContainer, currentFragment, false);
    }

    private void onLoginStateChanged(Boolean isLoggedIn) {
        // The value is unboxed, so it must be non-null; false simply retries refreshVoucherState.
        if (isLoggedIn) {
            currentFragment = new AccountFragment(false, this::onLoginRefreshed);
            addFragment(R.id.fragmentContainer, currentFragment, false);
        } else {
            refreshVoucherState();
        }
    }

    private void onLoginRefreshed(Boolean isLoggedIn) {
        refreshVoucherState();
    }
}
