/*
 * Arranges visible children left to right in rows and wraps to a new row when the next child would
 * pass the right padding edge. onMeasure measures each child against the available width and walks
 * the same wrapping to find the content height. It stores the tallest child plus vertical spacing
 * in lineHeight. onLayout then repeats the walk and uses that stored value as the step between
 * rows, so it depends on a measure pass having run first. Per-child spacing comes from
 * FlowLayoutParams in dp and is scaled by the screen density.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class FlowLayout extends ViewGroup {
	// Height of the tallest row item (including vertical spacing), computed in onMeasure
	public int lineHeight = 0;

	public FlowLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public boolean checkLayoutParams(LayoutParams p) {
		// onMeasure and onLayout cast every child's params to FlowLayoutParams, so only that type
		// is accepted.
		return p instanceof FlowLayoutParams;
	}

	@NonNull
	@Override
	public LayoutParams generateDefaultLayoutParams() {
		// Gives 1 dp of horizontal and vertical spacing, which becomes 3 px on a density-3 screen.
		return new FlowLayoutParams(1, 1);
	}

	@Override
	public void onLayout(boolean changed, int leftBorder, int topBorder, int rightBorder, int bottomBorder) {
		int count = getChildCount();
		// This is the right-edge limit in the view's own coordinates. For example, 300 px wide
		// with 10 px padding on each side gives 290, so a 100 px child at x 200 wraps because 300
		// > 290.
		int width = rightBorder - leftBorder - getPaddingRight();
		int xPosition = getPaddingLeft();
		int yPosition = getPaddingTop();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				FlowLayoutParams layoutParams = (FlowLayoutParams) child.getLayoutParams();
				if (xPosition + childWidth > width) {
					xPosition = getPaddingLeft();
					// Every row advances by the same stored lineHeight, not by the height of its
					// own items.
					yPosition += lineHeight;
				}
				child.layout(xPosition, yPosition, xPosition + childWidth, yPosition + childHeight);
				// The dp spacing is multiplied by density and truncated by the int cast, so 5 dp
				// at density 1.5 gives 7 px.
				xPosition += childWidth + (int) (layoutParams.horizontalSpacing * getResources().getDisplayMetrics().density);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			// A bounded width is required to wrap rows, so an UNSPECIFIED width throws.
			throw new AssertionError();
		} else {
			maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		}
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int count = getChildCount();
		int xPosition = getPaddingLeft();
		// The count starts at 0 rather than top padding because padding is added once in
		// setMeasuredDimension.
		int yPosition = 0;
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int childHeightMeasureSpec;
		// With an AT_MOST parent, children are bounded by the available height. With EXACTLY or
		// UNSPECIFIED, they are measured with no height limit.
		if (heightSpecMode == MeasureSpec.AT_MOST) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		} else {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int maxLineHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				FlowLayoutParams layoutParams = (FlowLayoutParams) child.getLayoutParams();
				// Each child is asked to fit within maxWidth, so a single child normally does not
				// exceed one row.
				child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), childHeightMeasureSpec);
				int childWidth = child.getMeasuredWidth();
				// The maximum is kept across all children so far and never reset per row. It also
				// includes the current child before the wrap check, so the wrapping child's height
				// counts toward the step.
				maxLineHeight = Math.max(maxLineHeight, child.getMeasuredHeight() + (int) (layoutParams.verticalSpacing * getResources().getDisplayMetrics().density));
				if (xPosition + childWidth > maxWidth + getPaddingLeft()) {
					xPosition = getPaddingLeft();
					yPosition += maxLineHeight;
				}
				xPosition += childWidth + (int) (layoutParams.horizontalSpacing * getResources().getDisplayMetrics().density);
			}
		}
		this.lineHeight = maxLineHeight;
		int finalHeight;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// Content height is the rows above plus one line, so three rows of 40 give 80 + 40 =
			// 120.
			finalHeight = yPosition + maxLineHeight;
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			// AT_MOST takes the smaller of the content height and the available height.
			int contentHeight = yPosition + maxLineHeight;
			if (contentHeight < height) {
				finalHeight = contentHeight;
			} else {
				finalHeight = height;
			}
		} else {
			// EXACTLY uses the given height whatever the content needs.
			finalHeight = height;
		}
		setMeasuredDimension(maxWidth + getPaddingLeft() + getPaddingRight(), finalHeight + getPaddingTop() + getPaddingBottom());
	}

	public static class FlowLayoutParams extends LayoutParams {
		public final int horizontalSpacing;
		public final int verticalSpacing;

		public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
			// The base width and height are not read by this layout, and spacing values are in dp.
			super(0, 0);
			this.horizontalSpacing = horizontalSpacing;
			this.verticalSpacing = verticalSpacing;
		}
	}
}
