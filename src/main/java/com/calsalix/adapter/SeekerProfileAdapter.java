/*
 * Lists seeker profiles with headline, experience and summary, along with edit, delete and details
 * controls. Each row caches its views in a SeekerProfileViewHolder tag and writes its index into a
 * position TextView. Three shared listeners read that index back through getHolder, fetch the
 * SeekerProfile with getItem and call the matching ShowSeekerProfileActivity method.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calsalix.connect.R;
import com.calsalix.connect.ShowSeekerProfileActivity;
import com.calsalix.model.SeekerProfile;

import java.util.List;

public class SeekerProfileAdapter extends ArrayAdapter {

	private Context context;
	private List items;
	private SeekerProfileViewHolder holder;
	private SeekerProfile currentItem;
	private int selectedPosition = 0;
	private int layoutId;
	private LayoutInflater inflater;
	/**
	 * Tag that the three click listeners use when logging.
	 */
	static String TAG = SeekerProfileAdapter.class.getName();
	/**
	 * Package-visible so that the edit, delete and details listeners can call back into it.
	 */
	ShowSeekerProfileActivity activity;

	public SeekerProfileAdapter(ShowSeekerProfileActivity activity, Context context,
			int layoutId, List items) {
		super(context, layoutId, items);
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// Walks up the view hierarchy until a view carrying the holder tag is found.
	public SeekerProfileViewHolder getHolder(View view) {
		// The recursion stops at the first ancestor that has a tag, so the tapped view must lie
		// inside a row root built by getView.
		if (view.getTag() == null) {
			return getHolder((View) view.getParent());
		} else {
			return (SeekerProfileViewHolder) view.getTag();
		}
	}

	/**
	 * Field initializers run after super and before the constructor body, passing this so that
	 * each listener can reach the adapter.
	 */
	private View.OnClickListener editListener = new EditClickListener(this);

	private View.OnClickListener deleteListener = new DeleteClickListener(this);

	private View.OnClickListener detailsListener = new DetailsClickListener(this);

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		currentItem = (SeekerProfile) getItem(position);
		if (view == null) {
			view = inflater.inflate(layoutId, null);
			holder = new SeekerProfileViewHolder(this);
			holder.headlineView = (TextView) view.findViewById(R.id.headline);
			holder.experienceView = (TextView) view
					.findViewById(R.id.experience);
			holder.summaryView = (TextView) view
					.findViewById(R.id.summary);
			holder.deleteView = (TextView) view
					.findViewById(R.id.delete);
			holder.positionView = (TextView) view
					.findViewById(R.id.position);
			holder.editView = (TextView) view
					.findViewById(R.id.edit);
			holder.detailsView = (TextView) view.findViewById(R.id.showDetails);

			view.setTag(holder);
		} else {
			holder = (SeekerProfileViewHolder) view.getTag();
		}
		// Rewritten on every bind, since a recycled row may now show a different index.
		holder.positionView.setText("" + position);
		holder.headlineView.setText(currentItem.getHeadline());
		holder.experienceView.setText(currentItem.getExperience());
		holder.summaryView.setText(currentItem.getSummary());
		// Reattached on every bind; all rows share the same three listener objects.
		holder.deleteView.setOnClickListener(deleteListener);
		holder.editView.setOnClickListener(editListener);
		holder.detailsView.setOnClickListener(detailsListener);

		return view;

	}
}
