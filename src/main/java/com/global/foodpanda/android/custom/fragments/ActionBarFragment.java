/*
 * Keeps the action bar title and the window background in step with the fragment's lifecycle. On
 * start, the subclass's getTitle goes to a TitleCallback if the parent fragment or activity
 * provides one, and otherwise to the AppCompat support action bar. On stop, a window background
 * swapped in on start is put back. Strings that StringResolver resolves later reach titleListener,
 * which follows the same routing but drops them while updateTitle runs or the fragment is hidden.
 */
package com.global.foodpanda.android.custom.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.StringResolver;

public abstract class ActionBarFragment extends FoodpandaFragment {
    /**
     * Set only for the duration of updateTitle so that titleListener ignores strings resolved
     * during that call.
     */
    public boolean updatingTitle = false;
    @Nullable
    public ActionBarFragment.TitleCallback titleCallback;
    @Nullable
    public StringResolver.Callback titleListener = new StringResolver.Callback() {
        @Override
        public void onResolved(String updatedString) {
            // Late strings are applied only to an added, visible fragment.
            if (isAdded() && isVisible() && !updatingTitle) {
                if (titleCallback == null) {
                    // This cast assumes the host activity is an AppCompatActivity; any other
                    // activity throws ClassCastException.
                    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    if (actionBar != null) actionBar.setTitle(updatedString);
                } else
                    titleCallback.onTitleChanged(updatedString);
            }
        }
    };
    @Nullable
    public Drawable savedBackground;
    public int backgroundResId;

    public ActionBarFragment() {
    }

    @SuppressLint("NewApi")
    public void updateTitle() {
        updatingTitle = true;
        AppCompatActivity act = (AppCompatActivity) getActivity();
        // This is the subclass's own title. It may be null.
        String title = getTitle(act);

        // A callback receives the title even when it is null. The action bar path keeps its
        // existing title in that case.
        if (titleCallback != null)
            titleCallback.onTitleChanged(title);
        else {
            ActionBar actionBar = act.getSupportActionBar();
            if (actionBar != null && title != null)
                actionBar.setTitle(title);
        }
        updatingTitle = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The decor view's background is captured here, before onStart may replace it, so that
        // onStop can restore it.
        savedBackground = getActivity().getWindow().getDecorView().getBackground();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes precedence over the activity. If neither implements
        // TitleCallback, the field keeps its value, which is null after onDetach.
        if (getParentFragment() instanceof ActionBarFragment.TitleCallback)
            titleCallback = (ActionBarFragment.TitleCallback) getParentFragment();
        else if (getActivity() instanceof ActionBarFragment.TitleCallback)
            titleCallback = (ActionBarFragment.TitleCallback) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        savedBackground = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        titleCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateTitle();
        // backgroundResId 0, the default, leaves the window background as it is.
        if (backgroundResId > 0 && getActivity() != null && getActivity().getWindow() != null)
            getActivity().getWindow().getDecorView().setBackgroundResource(backgroundResId);
    }

    @Override
    @SuppressLint("NewApi")
    public void onStop() {
        super.onStop();

        // The background is restored only when one was captured and onStart swapped one in.
        if (savedBackground != null && backgroundResId > 0)
            getActivity().getWindow().getDecorView().setBackground(savedBackground);
    }

    public static boolean isUpdatingTitle(ActionBarFragment fragment) {
        return fragment.updatingTitle;
    }

    public static TitleCallback getTitleCallback(ActionBarFragment fragment) {
        return fragment.titleCallback;
    }

    public abstract String getTitle(Context context);

    public boolean shouldShowBackButton() {
        return false;
    }

    public interface TitleCallback {
        void onTitleChanged(String updatedTitle);
    }
}
