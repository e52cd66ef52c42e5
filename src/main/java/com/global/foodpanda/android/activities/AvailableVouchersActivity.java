/*
 * Screen that hosts AvailableVouchersFragment. It needs SELECTED_VOUCHER and VENDOR_ID extras from
 * its caller and passes the chosen voucher back to the caller as the activity result.
 */
package com.global.foodpanda.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.data.models.PushVoucher;
import com.jumiafood.android.R;

import unnamed.AvailableVouchersFragment;
import unnamed.AppUtils;

public class AvailableVouchersActivity extends FoodPandaActivity implements AvailableVouchersFragment.AvailableVoucherCallback {
	@Override
	public void onVoucherSelected(@Nullable PushVoucher voucher) {
		if (voucher != null) {
			Intent intent = new Intent();
			intent.putExtra("CLICKED_VOUCHER_CODE", voucher);
			setResult(RESULT_OK, intent);

		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_available_vouchers);

		// Only on first creation; after recreation the framework restores the fragment, and the up
		// button and title are not set again here.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// If either extra is missing, a toast is shown and the activity finishes.
			if (intent == null || !intent.hasExtra("SELECTED_VOUCHER") || !intent.hasExtra("VENDOR_ID")) {
				AppUtils.showToast(getApplicationContext(), getString(R.string.NEXTGEN_UNKNOWN_ERROR_APPEARED));
				finish();
			} else {
				AvailableVouchersFragment successFragment = AvailableVouchersFragment
						.newInstance(intent.getParcelableExtra("SELECTED_VOUCHER"), intent.getIntExtra("VENDOR_ID", 0));

				addFragment(successFragment, null, false, R.id.fragmentContainer);
			}

			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
			setToolbarTitleRes(R.string.NEXTGEN_VOUCHERS);
		}
	}

	@Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
