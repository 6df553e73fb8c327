/*
 * Binds each item's text next to the drawable at the same position in a parallel icons array. Rows
 * are inflated from the given resource and reuse a TextImageHolder kept in the view tag.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.connect.R;

import java.util.List;

/**
 * Category rows: the text of each item with the icon at the same index beside it.
 */
public class IconListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * Drawable resource ids indexed like the items; the array must be at least as long as the
     * list, or getView throws ArrayIndexOutOfBoundsException.
     */
    private Integer[] icons;
    /**
     * Reassigned on every getView call, so it refers to the row bound most recently.
     */
    private TextImageHolder holder;

    public IconListAdapter(Context context, int resource, List items, Integer[] icons) {
        super(context, resource, items);
        this.resourceId = resource;
        this.icons = icons;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the inflater does not apply the layout params of the row's root
            // element.
            convertView = inflater.inflate(resourceId, null);
            holder = new TextImageHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.textView = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(holder);
        } else {
            holder = (TextImageHolder) convertView.getTag();
        }
        // String.valueOf turns a null item into the text "null".
        holder.textView.setText(String.valueOf(getItem(position)));
        // A null entry in icons throws on unboxing.
        holder.imageView.setImageResource(icons[position]);
        return convertView;
    }
}
