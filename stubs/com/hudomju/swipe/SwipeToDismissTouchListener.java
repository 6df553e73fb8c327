package com.hudomju.swipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.hudomju.swipe.adapter.ViewAdapter;

/**
 * Stands in for hudomju swipe-to-dismiss-undo's SwipeToDismissTouchListener. A row swiped sideways
 * past half the list's width becomes the pending dismiss: when the row has two children (content and
 * undo layout) the undo layout shows and the content slides away; processPendingDismisses then dismisses it
 * through the callbacks and undoPendingDismiss puts it back. A row without an undo layout is
 * dismissed at once. A new swipe first dismisses the earlier pending one.
 */
public class SwipeToDismissTouchListener<SomeCollectionView extends ViewAdapter> implements View.OnTouchListener {

	public interface DismissCallbacks<SomeCollectionView extends ViewAdapter> {
		boolean canDismiss(int position);

		void onDismiss(SomeCollectionView recyclerView, int position);
	}

	private final SomeCollectionView list;
	private final DismissCallbacks<SomeCollectionView> callbacks;
	private float downX, downY;
	private View row, pendingRow;
	private int position, pendingPosition;
	private boolean swiping;

	public SwipeToDismissTouchListener(SomeCollectionView list, DismissCallbacks<SomeCollectionView> callbacks) {
		this.list = list;
		this.callbacks = callbacks;
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		float dx = e.getX() - downX;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			swiping = false;
			row = list.findChildViewUnder(downX, downY);
			if (row != null) {
				position = list.getChildPosition(row);
				if (row == pendingRow || !callbacks.canDismiss(position)) {
					row = null;
				}
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (row == null) {
				return false;
			}
			if (!swiping && Math.abs(dx) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(e.getY() - downY)) {
				swiping = true;
				view.getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (swiping) {
				content(row).setTranslationX(dx);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
			if (!swiping) {
				row = null;
				return false;
			}
			// Only distance counts here, and rows jump without animation; the library also accepts
			// a fast fling and animates the slide.
			if (Math.abs(dx) > list.getWidth() / 2f) {
				processPendingDismisses();
				if (undoLayout(row) != null) {
					pendingRow = row;
					pendingPosition = position;
					content(row).setTranslationX(Math.signum(dx) * list.getWidth());
					undoLayout(row).setVisibility(View.VISIBLE);
				} else {
					reset(row);
					callbacks.onDismiss(list, position);
				}
			} else {
				reset(row);
			}
			row = null;
			swiping = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (row != null) {
				reset(row);
			}
			row = null;
			swiping = false;
			return false;
		default:
			return false;
		}
	}

	/** Dismisses the pending row through the callbacks; false when none is pending. */
	public boolean processPendingDismisses() {
		if (pendingRow == null) {
			return false;
		}
		reset(pendingRow);
		pendingRow = null;
		callbacks.onDismiss(list, pendingPosition);
		return true;
	}

	/** Puts the pending row back; false when none is pending. */
	public boolean undoPendingDismiss() {
		if (pendingRow == null) {
			return false;
		}
		reset(pendingRow);
		pendingRow = null;
		return true;
	}

	private static View content(View row) {
		return undoLayout(row) != null ? ((ViewGroup) row).getChildAt(0) : row;
	}

	/** As in the real library, a row with an undo layout has exactly two children: content, then undo. */
	private static View undoLayout(View row) {
		return row instanceof ViewGroup && ((ViewGroup) row).getChildCount() == 2 ? ((ViewGroup) row).getChildAt(1) : null;
	}

	private void reset(View row) {
		content(row).setTranslationX(0);
		if (row == pendingRow) {
			undoLayout(row).setVisibility(View.GONE);
		}
	}
}
