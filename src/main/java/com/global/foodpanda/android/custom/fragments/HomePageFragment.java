/*
 * Adds a ParentListener, taken from the parent fragment or else the activity, and cleared on
 * detach. Each start also rebuilds the options menu.
 */
package com.global.foodpanda.android.custom.fragments;

import android.content.Context;

import androidx.annotation.Nullable;

import unnamed.ParentCallback;

public abstract class HomePageFragment extends ActionBarFragment {


    @Nullable
    public ParentListener listener;

    public HomePageFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes precedence over the activity.
        if (getParentFragment() instanceof ParentListener)
            listener = (ParentListener) getParentFragment();
        else if (getActivity() instanceof ParentListener)
            listener = (ParentListener) getActivity();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getActivity is assumed non-null here. The menu is rebuilt on every start.
        getActivity().supportInvalidateOptionsMenu();
    }

    public interface ParentListener extends ParentCallback {
    }
}
