package com.hudomju.swipe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Stands in for hudomju swipe-to-dismiss-undo's RecyclerViewAdapter: a RecyclerView as ViewAdapter. */
public class RecyclerViewAdapter implements ViewAdapter {
	private final RecyclerView recyclerView;

	public RecyclerViewAdapter(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public int getWidth() {
		return recyclerView.getWidth();
	}

	public View findChildViewUnder(float x, float y) {
		return recyclerView.findChildViewUnder(x, y);
	}

	public int getChildPosition(View child) {
		return recyclerView.getChildAdapterPosition(child);
	}
}
