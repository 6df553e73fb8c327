package com.hudomju.swipe;

import android.view.View;

/** Stands in for hudomju swipe-to-dismiss-undo's OnItemClickListener. */
public interface OnItemClickListener {
	void onItemClick(View view, int position);
}
