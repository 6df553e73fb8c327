/*
 * Arranges visible children left to right in rows, wrapping when the next child would cross the
 * right padding. onMeasure measures each child and adds up row heights to get its own height.
 * onLayout repeats the same walk with the stored measured sizes to place each child, so the two
 * wrap rules must stay identical or children land outside the measured area. GONE children take no
 * space.
 */
package com.calsalix.connect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out children left to right and wraps to a new row when the
 * current row has no room left.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Pixel gaps between neighbours in a row and between rows, read once from dimension resources
	 * in init.
	 */
	private int horizontalPadding;
	private int verticalPadding;

	public FlowLayout(Context context) {
		super(context);
		init();
	}

	public FlowLayout(Context c, AttributeSet attrs) {
		this(c, attrs, 0);
	}

	public FlowLayout(Context c, AttributeSet attrs, int defStyle) {

		super(c, attrs, defStyle);

		init();
	}

	private void init() {
		horizontalPadding = getResources().getDimensionPixelSize(
				R.dimen.flowlayout_horizontal_padding);
		verticalPadding = getResources().getDimensionPixelSize(
				R.dimen.flowlayout_vertical_padding);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int paddingLeft = getPaddingLeft();

		int curLeft = paddingLeft;
		int curTop = getPaddingTop();
		int curLineMaxHeight = 0;

		final int maxWidth = r - l;

		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);

			if (c.getVisibility() == View.GONE) {
				continue;
			}

			final int childW = c.getMeasuredWidth();
			final int childH = c.getMeasuredHeight();

			// The check includes the right padding. With width 300, side padding 10, a gap of 8
			// and 120-wide children, children start at 10 and 138, and a third would end at 396,
			// so it wraps. A first child too wide for any row also wraps and starts one
			// verticalPadding below the top.
			if (curLeft + childW + getPaddingRight() > maxWidth) {
				curLeft = getPaddingLeft();
				curTop += curLineMaxHeight + verticalPadding;
				curLineMaxHeight = childH;
			}
			curLineMaxHeight = Math.max(childH, curLineMaxHeight);

			c.layout(curLeft, curTop, curLeft + childW, curTop + childH);
			curLeft += childW + horizontalPadding;

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int paddingLeft = getPaddingLeft();
		int curLeft = paddingLeft;
		int curTop = getPaddingTop();
		int curLineMaxHeight = 0;

		// resolveSize yields the exact width under EXACTLY, at most 100 pixels under AT_MOST, and
		// 100 under UNSPECIFIED.
		final int maxWidth = resolveSize(100, widthMeasureSpec);

		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);

			if (c.getVisibility() == View.GONE) {
				continue;
			}

			LayoutParams lp = c.getLayoutParams();
			// Children get the parent's specs with no padding taken off, so a match_parent child
			// is sized to the full width.
			c.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, 0,
					lp.width), ViewGroup.getChildMeasureSpec(heightMeasureSpec,
					0, lp.height));

			final int childW = c.getMeasuredWidth();
			final int childH = c.getMeasuredHeight();

			if (curLeft + childW + getPaddingRight() > maxWidth) {
				curLeft = getPaddingLeft();
				curTop += curLineMaxHeight + verticalPadding;
				curLineMaxHeight = childH;
			}
			curLineMaxHeight = Math.max(childH, curLineMaxHeight);

			curLeft += childW + horizontalPadding;

		}

		// The height is the last row's top plus its tallest child plus the bottom padding; an
		// empty layout yields only the top and bottom padding.
		final int totalHeight = curTop + curLineMaxHeight + getPaddingBottom()
				+ 0;
		setMeasuredDimension(maxWidth, resolveSize(totalHeight,
				heightMeasureSpec));
	}
}
