/*
 * Receives taps on rows of the filter dialog that FilterClickListener builds, keeping that
 * listener and the dialog's adapter so a tapped position can be looked up with adapter.getItem.
 */
package com.calsalix.connect;

import android.view.View;
import android.widget.ArrayAdapter;

class FilterItemListener implements com.orhanobut.dialogplus.OnItemClickListener {
	final ArrayAdapter adapter;

	final FilterClickListener parentListener;

	FilterItemListener(FilterClickListener parentListener, ArrayAdapter adapter) {
		this.parentListener = parentListener;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View pictureView, int position) {
		System.out.print("");
		adapter.getItem(position);
	}
}
