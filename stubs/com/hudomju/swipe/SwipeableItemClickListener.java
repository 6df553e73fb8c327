package com.hudomju.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for hudomju swipe-to-dismiss-undo's SwipeableItemClickListener: a single tap on a row
 * reaches the listener with the deepest visible view under the tap (a button inside the row gives
 * that button) and the row's adapter position.
 */
public class SwipeableItemClickListener implements RecyclerView.OnItemTouchListener {
	private final OnItemClickListener listener;
	private final GestureDetector gestureDetector;

	public SwipeableItemClickListener(Context context, OnItemClickListener listener) {
		this.listener = listener;
		this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
		View row = view.findChildViewUnder(e.getX(), e.getY());
		if (row != null && gestureDetector.onTouchEvent(e)) {
			int position = view.getChildAdapterPosition(row);
			if (position != RecyclerView.NO_POSITION) {
				listener.onItemClick(deepestChildUnder(row, e.getX() - row.getLeft() - row.getTranslationX(), e.getY() - row.getTop() - row.getTranslationY()), position);
			}
		}
		return false;
	}

	/** x and y are in the view's own coordinates. */
	private static View deepestChildUnder(View view, float x, float y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
				float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
				if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
					return deepestChildUnder(child, cx, cy);
				}
			}
		}
		return view;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
