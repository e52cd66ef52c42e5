/*
 * A ViewPager that sets its own height from one view given by its adapter, and whose swiping can
 * be switched off. setCustomAdapter must be called before the first measure pass, because
 * onMeasure reads customAdapter without a null check. While swipeLocked is true, both touch
 * handlers return false, so the pager neither takes over nor consumes drags.
 */
package com.global.foodpanda.android.custom.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import unnamed.PagerContracts;

public class CustomViewPager extends ViewPager
{
    /**
     * Also installed as the pager adapter by setCustomAdapter, so one object supplies both the
     * pages and the view that sets the height.
     */
    public PagerContracts.MeasuredViewProvider customAdapter;
    public Boolean swipeLocked = false;

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int mHeight = 0;

        View view = customAdapter.getMeasuredView();

        if (view != null)
        {
            // An UNSPECIFIED height spec lets the view report its natural height: a view that
            // needs 320px gives mHeight 320.
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mHeight = view.getMeasuredHeight();
        }

        // The pager is then forced to exactly that height, or to 0 when the adapter has no view to
        // measure.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCustomAdapter(PagerContracts.MeasuredViewProvider customAdapter)
    {
        this.customAdapter = customAdapter;

        setAdapter(customAdapter);
    }

    public void setSwipeLocked(Boolean swipeLocked)
    {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so while locked the base class never sees the event and starts no
        // drag.
        return (!swipeLocked && super.onInterceptTouchEvent(event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (!swipeLocked && super.onTouchEvent(event));
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
