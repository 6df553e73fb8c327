/*
 * Shows messages as a list, each row with a headline, a description, a relative posted date and a
 * colored status bar. getView inflates show_user_message_list once per row, caches its views in a
 * UserMessageViewHolder tag, and rebinds all text each time. When a message has no headline, its
 * message text moves into the headline line and the description stays empty. The bar is set yellow
 * and turned green only when the isRead string equals true, ignoring case.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calsalix.connect.R;
import com.calsalix.model.UserMessage;
import com.calsalix.util.AppConstants;
import com.calsalix.util.DateHelper;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserMessageAdapter extends ArrayAdapter
{

	/**
	 * This is the same list passed to ArrayAdapter; getItem reads straight from it.
	 */
	private List messages;
	private UserMessageViewHolder holder;
	private UserMessage currentMessage;
	private Context context;
	private LayoutInflater inflater;
	private android.util.SparseBooleanArray selectedItems;
	private static String TAG = UserMessageAdapter.class.getName();

	public UserMessageAdapter(Context context, int layoutId, List messages)
	{
		super(context, layoutId, messages);
		this.messages = new ArrayList();
		this.context = context;
		this.messages = messages;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedItems = new SparseBooleanArray();
	}

	public UserMessage getMessage(int position)
	{
		return (UserMessage)messages.get(position);
	}

	public Object getItem(int position)
	{
		return getMessage(position);
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		try
		{
			holder = null;
			currentMessage = getMessage(position);
			if (view == null)
			{
				view = inflater.inflate(R.layout.show_user_message_list, null);
				holder = new UserMessageViewHolder(this);
				holder.headlineView = (TextView)view.findViewById(R.id.headline);
				holder.descriptionView = (TextView)view.findViewById(R.id.description);
				holder.postedDateView = (TextView)view.findViewById(R.id.posted_date);
				holder.positionView = (TextView)view.findViewById(R.id.position);
				holder.employerJobView = view.findViewById(R.id.employerJob);
				view.setTag(holder);
			} else
			{
				holder = (UserMessageViewHolder)view.getTag();
			}
			holder.positionView.setText("" + position);
			holder.headlineView.setText(currentMessage.getHeadline());
			// Fields are cleared first so that a recycled row keeps no text from an earlier
			// message when a value below is missing.
			holder.descriptionView.setText("");
			holder.postedDateView.setText("");
			if (currentMessage.getHeadline() == null || currentMessage.getHeadline().isEmpty())
				holder.headlineView.setText(currentMessage.getMessage());
			else
				holder.descriptionView.setText(currentMessage.getMessage());
			// Dates go through DateHelper.getRelativeTime with the app's simple date pattern; a
			// null date leaves the field blank.
			if (currentMessage.getDateCreated() != null)
				holder.postedDateView.setText(DateHelper.getRelativeTime(currentMessage.getDateCreated(), AppConstants.SIMPLE_DATE_FORMAT_PATTERN));
			// Yellow is set on every bind so that a recycled green bar is reset; an isRead of
			// "TRUE" turns it green, while null or "yes" leaves it yellow.
			holder.employerJobView.setBackgroundColor(context.getResources().getColor(R.color.yellow));
			if (currentMessage.getIsRead() != null && currentMessage.getIsRead().equalsIgnoreCase("true"))
				holder.employerJobView.setBackgroundColor(context.getResources().getColor(R.color.green));
		}
		catch (Exception e)
		{
			// Errors are logged, and the row is returned as far as binding got.
			Logger.error(TAG, e.getMessage(), e);
		}
		return view;
	}


}
