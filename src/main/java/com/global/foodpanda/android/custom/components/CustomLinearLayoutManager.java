/*
 * Smooth scrolls to an adapter position run at a fixed pace tied to screen density. Every other
 * layout behaviour is inherited unchanged from LinearLayoutManager.
 */
package com.global.foodpanda.android.custom.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.JumiaFoodApplication;

public class CustomLinearLayoutManager extends LinearLayoutManager {



    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is built for each call because a smooth scroller is started for one
        // target and then finished. The application context is used, not the RecyclerView's.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(JumiaFoodApplication.Companion.getAppContext()) {

            private static final float SPEED = 300f;

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At densityDpi 480 this is 300 / 480 =
                // 0.625 ms, so 1000 px take about 625 ms. The library default uses 25 rather than
                // 300, so scrolling here is twelve times slower.
                return SPEED / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll, which hands the scroller to the
        // RecyclerView.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
