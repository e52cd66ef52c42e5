/*
 * A ViewPager whose touch handlers turn any exception from the base class into a plain false, the
 * same as an unhandled event, instead of letting it propagate. It also never intercepts touches
 * while a fake drag is running.
 */
package com.global.foodpanda.android.custom.views.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class HackViewPager extends ViewPager
{
    public HackViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev)
    {
        try
        {
            return super.onTouchEvent(ev);
        }
        catch (Exception ignored)
        {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev)
    {
        // During a fake drag the pager is moved in code, so touches are not intercepted and go on
        // to the child views.
        if (isFakeDragging())
        {
            return false;
        }


        try
        {
            return super.onInterceptTouchEvent(ev);
        }
        catch (Exception ignored)
        {
            return false;
        }
    }
}
