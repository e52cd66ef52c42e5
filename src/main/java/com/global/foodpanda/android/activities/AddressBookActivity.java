/*
 * Hosts the address book list in a single fragment container and adapts the screen to the address
 * flow passed in the launching intent. The flow is stored in a view model; bottom-sheet and
 * checkout flows get a close icon in the toolbar and a slide-down exit animation. The intent's
 * extras are forwarded to the list fragment, which is rebuilt after a successful result for
 * request code 6.
 */
package com.global.foodpanda.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.fragments.user.AddressBookListFragment;
import com.global.foodpanda.android.mvvm.data.models.AddressFlow;
import com.global.foodpanda.android.mvvm.data.models.BottomSheetFlow;
import com.global.foodpanda.android.mvvm.data.models.CheckoutFlow;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel;
import com.jumiafood.android.R;

import unnamed.EventBus;
import unnamed.ScreenLock;
import unnamed.StringResolver;

public class AddressBookActivity extends BaseAddressBookActivity {

    public AddressViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model, the title, the flow and the toolbar margin are all set up only when an
        // action bar is present.
        if (getSupportActionBar() != null) {
            viewModel = new ViewModelProvider(this).get(AddressViewModel.class);
            if (getIntent() != null && getIntent().getExtras() != null) {
                onTitleChanged(StringResolver.getInstance().translate(
                        getApplicationContext(), null,
                        getString(R.string.NEXTGEN_ADDRESS_BOOK)));

                Bundle bundle = getIntent().getExtras();
                // getParcelable gives null when "address_flow" is absent; both instanceof checks
                // then fail, and the default back icon stays.
                viewModel.setAddressFlow((AddressFlow) bundle.getParcelable("address_flow"));
                if (viewModel.getAddressFlow() instanceof BottomSheetFlow || viewModel.getAddressFlow() instanceof CheckoutFlow) {
                    // toolbarContainer comes from the base activity; the back view is swapped for
                    // a close icon and made visible.
                    AppCompatImageView ivToolbarBack = toolbarContainer.findViewById(R.id.iv_toolbar_back);
                    ivToolbarBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_close));
                    ivToolbarBack.setVisibility(View.VISIBLE);
                }

            }

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the toolbar gets a fixed 15px top margin whatever the
            // screen density.
            layoutParams.setMargins(0, 15, 0, 0);
            getDefaultToolbar().setLayoutParams(layoutParams);
        }
        setContentView(R.layout.fragment_container);
        // After a recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start.
        if(savedInstanceState == null) {
            showAddressBookFragment();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The custom animation is applied right after super.finish so that the closing screen
        // slides down for these two flows.
        if (viewModel.getAddressFlow() instanceof BottomSheetFlow || viewModel.getAddressFlow() instanceof CheckoutFlow) {
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a non-OK result leaves the current list as it is.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            showAddressBookFragment();
        }
    }

    public void showAddressBookFragment() {
        Fragment fragment = new AddressBookListFragment();
        // The fragment gets the activity's extras unchanged, including "address_flow", so it sees
        // the same flow as the view model.
        fragment.setArguments(getIntent().getExtras());
        addFragment(fragment, null,false, R.id.fragmentContainer);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // With no break or return, home triggers back navigation and the method still returns
            // whatever super reports.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A ScreenLock event is posted on every resume, including the first one after creation.
        EventBus.INSTANCE.post(new ScreenLock());
    }
}
