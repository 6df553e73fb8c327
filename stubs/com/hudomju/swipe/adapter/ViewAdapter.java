package com.hudomju.swipe.adapter;

import android.view.View;

/** Stands in for hudomju swipe-to-dismiss-undo's ViewAdapter: the list whose rows are swiped. */
public interface ViewAdapter {
	int getWidth();

	/** The row under the point (in the list's coordinates), or null. */
	View findChildViewUnder(float x, float y);

	int getChildPosition(View child);
}
