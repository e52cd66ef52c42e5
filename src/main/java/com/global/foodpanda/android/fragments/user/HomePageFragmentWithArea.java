/*
 * Keeps a fragment's current area and tells subclasses when the user has picked a different one.
 * onCreate restores the area from saved state, or else from arguments, and falls back to the top
 * area of the currently selected address. onViewCreated compares LocationFlowViewModel's selected
 * area with the last one applied and calls onAreaUpdated on a change. Both fields are written to
 * the instance state so the comparison survives recreation.
 */
package com.global.foodpanda.android.fragments.user;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.fragments.HomePageFragment;
import com.global.foodpanda.android.data.models.Address;
import com.global.foodpanda.android.data.models.Area;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;

/**
 * Keeps track of the current area, updating it when the user selects another area.
 */
public abstract class HomePageFragmentWithArea extends HomePageFragment {
    /**
     * Used for currentArea in both the fragment arguments and the saved instance state.
     */
    private static final String AREA_BUNDLE_KEY = "a";
    private static final String SAVED_AREA_BUNDLE_KEY = "saved_area";

    /**
     * Null when none of saved state, arguments or the selected address supplies an area.
     */
    @Nullable
    public Area currentArea;
    /**
     * The last selected area already applied, which lets onViewCreated tell a new selection from a
     * repeat.
     */
    @Nullable
    public Area savedArea;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over arguments; arguments never carry savedArea, so it starts
        // as null on a fresh fragment.
        if (savedInstanceState != null) {
            currentArea = savedInstanceState.getParcelable(AREA_BUNDLE_KEY);
            savedArea = savedInstanceState.getParcelable(SAVED_AREA_BUNDLE_KEY);
        } else if (getArguments() != null) {
            currentArea = getArguments().getParcelable(AREA_BUNDLE_KEY);
        }

        // fall back to the area of the selected address
        if (currentArea == null) {
            Address selectedAddress = LocationFlowViewModel.Companion.getCurrentAddress();
            if (selectedAddress != null) {
                // Uses the address's top area, not a more specific one.
                currentArea = selectedAddress.getTopArea();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null areas are stored as-is and restore as null.
        outState.putParcelable(AREA_BUNDLE_KEY, currentArea);
        outState.putParcelable(SAVED_AREA_BUNDLE_KEY, savedArea);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LocationFlowViewModel.Companion companion = LocationFlowViewModel.Companion;
        // Example: selected area A with savedArea null sets both fields to A and fires the
        // callback; after recreation savedArea is still A, so nothing fires until the selection
        // changes to B. A null selection keeps currentArea from onCreate.
        if (companion.getSelectedArea() != null && !companion.getSelectedArea().equals(savedArea)) {
            currentArea = companion.getSelectedArea();
            savedArea = currentArea;

            // Runs inside onViewCreated after both fields are set, so subclasses can rely on their
            // views and on currentArea.
            onAreaUpdated();
        }
    }

    /**
     * Called when the area of the fragment has changed.
     */
    public abstract void onAreaUpdated();
}
