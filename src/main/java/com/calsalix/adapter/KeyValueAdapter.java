/*
 * Shows DisplayItem entries as label and value pairs, one row per item in the list given to
 * ArrayAdapter. getView inflates the supplied layout once per row, caches its two TextViews in a
 * KeyValueViewHolder tag, and on every bind writes the item's display text and text.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calsalix.connect.R;
import com.calsalix.model.DisplayItem;

import java.util.List;

public class KeyValueAdapter extends ArrayAdapter {

	private Context context;
	private List items;
	private KeyValueViewHolder holder;
	private DisplayItem currentItem;
	private int index = 0;
	private int layoutId;
	private LayoutInflater inflater;

	public KeyValueAdapter(Context context, int layoutId, List items) {
		super(context, layoutId, items);
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// getItem reads from the ArrayAdapter's list; each entry must be a DisplayItem or the cast
		// throws ClassCastException.
		currentItem = (DisplayItem) getItem(position);
		if (view == null) {

			view = inflater.inflate(layoutId, null);
			holder = new KeyValueViewHolder(this);
			holder.displayTextView = (TextView) view
					.findViewById(R.id.displayText);
			holder.displayValueView = (TextView) view
					.findViewById(R.id.displayValue);
			view.setTag(holder);
		} else {
			holder = (KeyValueViewHolder) view.getTag();
		}
		holder.displayTextView.setText(currentItem.getDisplayText());
		holder.displayValueView.setText(currentItem.getText());
		return view;

	}
}
