/*
 * Renders a chat conversation as a list with one row per ChatMessage, drawing messages from the
 * given user on the right and all others on the left. getView inflates the chat_list row once,
 * caches its views in a ChatMessageViewHolder stored as the row's tag, and on every bind writes
 * the row index into a position TextView. The shared ResendClickListener reads that index back
 * through getHolder to find the tapped message. addMessage appends and addMessages prepends, and
 * both refresh the list.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.ChatActivity;
import com.calsalix.connect.R;
import com.calsalix.types.MessageStatus;
import com.calsalix.model.ChatMessage;
import com.calsalix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends ArrayAdapter
{

	/**
	 * This is the same list object handed to the ArrayAdapter superclass, so changes made here and
	 * through ArrayAdapter methods such as remove act on one list.
	 */
	private List messages;
	/**
	 * Holds the row being bound and is reset at the start of each getView call, so it only has
	 * meaning inside that call.
	 */
	private ChatMessageViewHolder holder;
	private ChatMessage currentItem;
	private Context context;
	private LayoutInflater inflater;
	private SparseBooleanArray selectedItems;
	/**
	 * Each message's sender id is compared with this value, ignoring case, to choose the side it
	 * is drawn on.
	 */
	private String userId;
	/**
	 * The activity whose sendMessage the resend listener calls.
	 */
	ChatActivity activity;
	private static String TAG = ChatAdapter.class.getName();
	/**
	 * One listener is shared by all rows; it finds its row through the position text rather than
	 * through captured state.
	 */
	View.OnClickListener resendListener;
	private MessageDateComparator comparator;

	public ChatAdapter(Context context, int layoutId, String userId, List messages, ChatActivity activity)
	{
		super(context, layoutId, messages);
		this.messages = new ArrayList();
		resendListener = new ResendClickListener(this);
		this.context = context;
		this.messages = messages;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedItems = new SparseBooleanArray();
		this.activity = activity;
		this.userId = userId;
		comparator = new MessageDateComparator(this);
	}

	// Walks up the view hierarchy until a view carrying the holder tag is found.
	public ChatMessageViewHolder getHolder(View view)
	{
		// The recursion stops at the first ancestor that has a tag, so the tapped view must lie
		// inside a row root built by getView.
		if (view.getTag() == null)
			return getHolder((View)view.getParent());
		else
			return (ChatMessageViewHolder)view.getTag();
	}

	public ChatMessage getMessage(int position)
	{
		return (ChatMessage)messages.get(position);
	}

	public void addMessage(ChatMessage message)
	{
		// Appends at the end of the list; notifyDataSetChanged makes the list view rebind the
		// visible rows.
		messages.add(message);
		notifyDataSetChanged();
	}

	public void addMessages(List messageList)
	{
		// Inserts the whole batch at index 0, so with [c, d] already present, adding [a, b] gives
		// [a, b, c, d].
		messages.addAll(0, messageList);
		notifyDataSetChanged();
	}

	/**
	 * Routes ArrayAdapter.add through addMessage; an argument that is not a ChatMessage fails the
	 * cast.
	 */
	public void add(Object object)
	{
		addMessage((ChatMessage)object);
	}

	public int getCount()
	{
		return messages.size();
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
			currentItem = getMessage(position);
			if (view == null)
			{
				view = inflater.inflate(R.layout.chat_list, null);
				holder = new ChatMessageViewHolder(this);
				holder.leftMessageView = (TextView)view.findViewById(R.id.leftMessage);
				holder.leftDateView = (TextView)view.findViewById(R.id.leftDate);
				holder.rightMessageView = (TextView)view.findViewById(R.id.rightMessage);
				holder.rightDateView = (TextView)view.findViewById(R.id.rightDate);
				holder.leftNavView = view.findViewById(R.id.leftNav);
				holder.rightNavView = view.findViewById(R.id.rightNav);
				holder.leftImageView = (ImageView)view.findViewById(R.id.leftImageUrl);
				holder.rightImageView = (ImageView)view.findViewById(R.id.rightImageUrl);
				holder.positionView = (TextView)view.findViewById(R.id.position);
				view.setTag(holder);
			} else
			{
				holder = (ChatMessageViewHolder)view.getTag();
			}
			// The index is stored as text so click listeners can parse it back, and it is
			// rewritten on every bind because recycled rows move to new positions.
			holder.positionView.setText("" + position);
			holder.status = currentItem.getDeliveryStatus();
			// Both sides are made visible first so that a recycled row does
			// not keep a side hidden from its previous message.
			holder.rightNavView.setVisibility(View.VISIBLE);
			holder.leftNavView.setVisibility(View.VISIBLE);
			// Old date text is cleared so that a message with no date, or with an unhandled
			// status, shows an empty date.
			holder.rightDateView.setText("");
			holder.leftDateView.setText("");
			// Messages sent by the current user are shown on the right side
			if (userId.equalsIgnoreCase(currentItem.getFromId()))
			{
				// Only the right-hand side stays shown for the user's own message.
				holder.leftNavView.setVisibility(View.GONE);
				// A null or empty profile image falls back to a fixed default image.
				if (currentItem.getFromProfileImage() != null && !currentItem.getFromProfileImage().isEmpty())
					ApplicationContext.getInstance().getImageLoader().displayImage(currentItem.getFromProfileImage(), holder.rightImageView);
				else
					ApplicationContext.getInstance().getImageLoader().displayImage("http://static.example/assets/default_profile.png", holder.rightImageView);
				holder.rightMessageView.setText(currentItem.getText());
				// The status selects the date label: sending shows a pending note, success shows
				// the date, and failure invites a tap to resend; when the date is null or empty,
				// no label is shown, even for a failed message.
				if (currentItem.getDate() != null && !currentItem.getDate().isEmpty())
					if (currentItem.getDeliveryStatus() == MessageStatus.sending)
						holder.rightDateView.setText("Pending...");
					else
					if (currentItem.getDeliveryStatus() == MessageStatus.success)
						holder.rightDateView.setText(currentItem.getDate());
					else
					if (currentItem.getDeliveryStatus() == MessageStatus.failure)
						holder.rightDateView.setText("Send Failed...Tap to re-send ");
			} else
			{
				holder.rightNavView.setVisibility(View.GONE);
				if (currentItem.getFromProfileImage() != null && !currentItem.getFromProfileImage().isEmpty())
					ApplicationContext.getInstance().getImageLoader().displayImage(currentItem.getFromProfileImage(), holder.leftImageView);
				else
					ApplicationContext.getInstance().getImageLoader().displayImage("http://static.example/assets/default_profile.png", holder.leftImageView);
				holder.leftMessageView.setText(currentItem.getText());
				if (currentItem.getDate() != null && !currentItem.getDate().isEmpty())
					if (currentItem.getDeliveryStatus() == MessageStatus.sending)
						holder.leftDateView.setText("Pending...");
					else
					if (currentItem.getDeliveryStatus() == MessageStatus.success)
						holder.leftDateView.setText(currentItem.getDate());
					else
					if (currentItem.getDeliveryStatus() == MessageStatus.failure)
						holder.leftDateView.setText("Sending Failed...Tap to re-send ");
			}
			// A failed message gets the resend listener on the right-hand message view, while
			// sending or success clears it, so a recycled row does not keep an earlier row's
			// resend action.
			if (holder != null && holder.status != null && holder.status == MessageStatus.failure)
			{
				holder.rightMessageView.setOnClickListener(resendListener);
			} else
			if (holder != null && holder.status != null && holder.status == MessageStatus.sending || holder.status == MessageStatus.success)
			{
				holder.rightMessageView.setOnClickListener(null);
			}
		}
		catch (Exception e)
		{
			// Any exception during binding is logged, and whatever view exists at that point is
			// still returned.
			Logger.error(TAG, e.getMessage(), e);
		}
		return view;
	}



}
