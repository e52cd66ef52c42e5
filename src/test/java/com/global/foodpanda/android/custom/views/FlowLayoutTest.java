/*
 * Checks that FlowLayout moves a child that would overflow its row into a new row. Three children
 * of 40 by 20 px with 1 px spacing are measured at exactly 100 px wide with an open height, then
 * laid out. The test then asserts the children's positions and the layout's measured height.
 */
package com.global.foodpanda.android.custom.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Space;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void childThatDoesNotFitStartsANewRow() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 3; i++) {
            Space child = new Space(layout.getContext());
            child.setMinimumWidth(40);
            child.setMinimumHeight(20);
            layout.addView(child, new FlowLayout.FlowLayoutParams(1, 1));
        }

        // The width is exact, so each row is limited to 100 px; the height is unspecified, so the
        // layout reports the height its rows need.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        // Two children of 40 plus 1 px spacing fit in 100; the third wraps to a row 21 px down.
        assertEquals(42, layout.getMeasuredHeight());
        View third = layout.getChildAt(2);
        assertEquals(0, third.getLeft());
        assertEquals(21, third.getTop());
        // The second child starts at 40 plus 1 = 41; a third child would start at 82 and end at
        // 122, past 100, so it moves to the next row at left 0.
        assertEquals(41, layout.getChildAt(1).getLeft());
    }
}
