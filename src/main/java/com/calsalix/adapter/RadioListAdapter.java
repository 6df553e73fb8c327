/*
 * Shows DetailItem entries as a single-choice radio list. getView binds each row's value label and
 * button text, checks only the row at selectedPosition, and attaches a RadioClickListener that
 * carries the row's position. A click changes selectedPosition and redraws the list, and
 * getSelectedItem returns the item at that index.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calsalix.connect.R;
import com.calsalix.model.DetailItem;

import java.util.List;

/**
 * This is a single-choice list adapter with radio buttons.
 *
 */
public class RadioListAdapter extends ArrayAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater;
    private int resourceId;
    private RadioHolder holder;
    private DetailItem currentItem;

    /**
     * Starts at 0, so the first item counts as selected before any click. On an empty list,
     * getItem(0) in getSelectedItem throws.
     */
    int selectedPosition = 0;

    public RadioListAdapter(Context context, int resource, List<DetailItem> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        this.resourceId = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DetailItem getSelectedItem() {
        return (DetailItem) getItem(selectedPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = (DetailItem) getItem(position);

        // Views are looked up only when a row is first inflated; recycled rows take their
        // RadioHolder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new RadioHolder(this);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.childId);
            holder.radioButton = (RadioButton) convertView
                    .findViewById(R.id.itemid);
            convertView.setTag(holder);
        } else {
            holder = (RadioHolder) convertView.getTag();
        }

        // The label shows the item's value, while the button carries the item's text.
        holder.textView.setText(currentItem.getValue());
        holder.radioButton.setText(currentItem.getText());

        // The checked state is set on every bind because rows are recycled. For example, with
        // selectedPosition 2, a view reused from row 2 for row 5 is cleared here.
        if (position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // Each bind attaches a new listener with this row's position, so a recycled button never
        // keeps an older row's index.
        holder.radioButton.setOnClickListener(new RadioClickListener(this, position));

        return convertView;
    }
}
