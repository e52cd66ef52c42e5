/*
 * Draws a divider drawable between neighbouring items of a RecyclerView that uses a
 * LinearLayoutManager, vertical or horizontal. getItemOffsets reserves room in front of every item
 * except the first, using the divider's intrinsic height or width. onDrawOver paints the divider
 * over the leading edge of each laid-out child after the first. With a null divider neither method
 * adds anything. With a divider set, any other layout manager makes both throw.
 */
package com.global.foodpanda.android.custom.views;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Decoration to paint dividers between elements in a RecyclerView
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    // Optional divider to be put between lists repetitions
    @Nullable
    public Drawable divider;


    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * Throws IllegalStateException for other managers; GridLayoutManager passes because it extends
     * LinearLayoutManager.
     */
    public final int getOrientation(@NonNull RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        } else {
            return ((LinearLayoutManager) rv.getLayoutManager()).getOrientation();
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (this.divider == null) {
            return;
        } else if (parent.getChildAdapterPosition(view) < 1) {
            return;
        } else {
            if (this.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                // Vertical lists push the item down by the divider height, and horizontal lists
                // push it right by the divider width.
                outRect.top = this.divider.getIntrinsicHeight();
            } else {
                outRect.left = this.divider.getIntrinsicWidth();
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c,
                           @NonNull RecyclerView parent,
                           RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (divider == null) {
            super.onDrawOver(c, parent, state);
        } else {
            if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                // In a vertical list the divider spans the list's width inside its left and right
                // padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();

                // Starts at child index 1, the second child currently laid out, which is not the
                // same as adapter position 1.
                for (int i = 1; i < childCount; ++i) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int dividerHeight = divider.getIntrinsicHeight();
                    // Example: child top 120, top margin 8 and divider height 2 give bounds from
                    // 112 to 114.
                    int top = child.getTop() - params.topMargin;
                    int bottom = top + dividerHeight;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            } else {
                // paint horizontal divider
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int childCount = parent.getChildCount();

                for (int i = 1; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    int dividerWidth = divider.getIntrinsicWidth();
                    // Example: child left 300, left margin 4 and divider width 1 give bounds from
                    // 296 to 297, spanning the padded height.
                    int left = child.getLeft() - params.leftMargin;
                    int right = left + dividerWidth;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }
}
