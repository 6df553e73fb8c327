/*
 * Binds ChatMessage items into rows inflated from the given layout. getView reuses a row's
 * ChatImageViewHolder through the view tag. It then uses userId to decide whether the current user
 * received the message, and fills the headline and picture with the other party while the title
 * always names the sender.
 */
package com.calsalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.R;
import com.calsalix.model.ChatMessage;

import java.util.List;

/**
 * Rows of "My Chats": one conversation each, given by its last message. The row shows the other
 * party (name and picture), who wrote last, the text and when.
 */
public class ChatListAdapter extends ArrayAdapter {
	/**
	 * The current user's id, matched case-insensitively against each message's recipient id.
	 */
	private final String userId;
	private final int layoutId;

	public ChatListAdapter(Context context, String userId, int layoutId, List messages) {
		super(context, layoutId, messages);
		this.userId = userId;
		this.layoutId = layoutId;
	}

	public ChatMessage getItemAt(int position) {
		return (ChatMessage) getItem(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ChatImageViewHolder holder;
		// Only a newly inflated row looks up its views. Recycled rows carry their holder in the
		// tag, so the layout must keep these ids.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
			holder = new ChatImageViewHolder(this);
			holder.headlineView = (TextView) view.findViewById(R.id.headline);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.messageView = (TextView) view.findViewById(R.id.message);
			holder.dateView = (TextView) view.findViewById(R.id.posted_date);
			holder.imageView = (ImageView) view.findViewById(R.id.imageUrl);
			view.setTag(holder);
		} else {
			holder = (ChatImageViewHolder) view.getTag();
		}
		ChatMessage message = getItemAt(position);
		// The other party is the sender when the current user is the recipient.
		boolean received = userId != null && userId.equalsIgnoreCase(message.getToId());
		// With a null userId, received is always false, so every row shows the recipient. For
		// example, userId "u1" against toId "U1" counts as received because the match ignores
		// case.
		holder.headlineView.setText(received ? message.getFromName() : message.getToName());
		// The title names the sender even on a message the user sent, so there it shows the user's
		// own name.
		holder.titleView.setText(message.getFromName());
		holder.messageView.setText(message.getText());
		holder.dateView.setText(message.getDate());
		// The picture follows the same received test as the headline.
		ApplicationContext.getInstance().getImageLoader().displayImage(received ? message.getFromProfileImage() : message.getToProfileImage(), holder.imageView);
		return view;
	}
}
