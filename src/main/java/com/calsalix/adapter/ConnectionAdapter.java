/*
 * Lists connections, one row each, showing name, email, phone and a photo. The photo comes from a
 * bitmap, else from a URL, else from a default image, in that order of preference. Each row caches
 * its views in a ConnectionViewHolder tag and writes its index into a position TextView. Tapping
 * the send icon, the photo or the name runs one shared ConnectionEmailListener, which reads that
 * index back through getHolder and builds an email from the sender details kept in this adapter's
 * package-visible fields.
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
import com.calsalix.model.Connection;
import com.calsalix.util.AppUtils;

import java.util.List;

public class ConnectionAdapter extends ArrayAdapter
{

	Context context;
	private List items;
	private ConnectionViewHolder holder;
	/**
	 * Holds the last row bound; ConnectionEmailListener overwrites it with the tapped row's item
	 * before composing the mail.
	 */
	Connection currentItem;
	private int layoutId;
	private LayoutInflater inflater;
	private static final String TAG = ConnectionAdapter.class.getSimpleName();
	/**
	 * Sender details from the constructor, used to fill the email templates.
	 */
	String userName;
	String userEmail;
	String userPhone;
	/**
	 * Subject and body are rebuilt by ConnectionEmailListener on each tap.
	 */
	String subject;
	String body;
	private String userType;
	private android.view.View.OnClickListener emailListener;

	public ConnectionAdapter(Context context, int layoutId, List items, String userName, String userPhone, String userEmail)
	{
		super(context, layoutId, items);
		emailListener = new ConnectionEmailListener(this);
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.userName = userName;
		this.userEmail = userEmail;
		this.userPhone = userPhone;
		// Read once here from the user_type preference, with null as the default.
		userType = AppUtils.getStringPreference(context, "user_type", null);
	}

	// Walks up the view hierarchy until a view carrying the holder tag is found.
	public ConnectionViewHolder getHolder(View view)
	{
		if (view.getTag() == null)
			return getHolder((View)view.getParent());
		else
			return (ConnectionViewHolder)view.getTag();
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		currentItem = (Connection)getItem(position);
		if (view == null)
		{
			view = inflater.inflate(layoutId, null);
			holder = new ConnectionViewHolder(this);
			holder.connectionNameView = (TextView)view.findViewById(R.id.connectionName);
			holder.imageView = (ImageView)view.findViewById(R.id.connectionImage);
			holder.emailView = (TextView)view.findViewById(R.id.emailId);
			holder.phoneView = (TextView)view.findViewById(R.id.phonenumber);
			holder.positionView = (TextView)view.findViewById(R.id.position);
			holder.sendMessageView = (ImageView)view.findViewById(R.id.sendMessage);
			// Listeners are attached only when a row is first inflated; because they are shared
			// and find their row through its position text, recycled rows need no rebinding.
			holder.sendMessageView.setOnClickListener(emailListener);
			holder.imageView.setOnClickListener(emailListener);
			holder.connectionNameView.setOnClickListener(emailListener);
			view.setTag(holder);
		} else
		{
			holder = (ConnectionViewHolder)view.getTag();
		}
		holder.positionView.setText("" + position);
		holder.connectionNameView.setText(currentItem.getFirstName());
		holder.emailView.setText(currentItem.getEmail());
		holder.phoneView.setText(currentItem.getPhoneNumber());
		// An in-memory bitmap takes precedence, then a non-empty URL loaded through the app's
		// image loader, else the default image.
		if (currentItem.getPhoto() != null)
			holder.imageView.setImageBitmap(currentItem.getPhoto());
		else
		if (currentItem.getPhotoUrl() != null && !currentItem.getPhotoUrl().isEmpty())
			ApplicationContext.getInstance().getImageLoader().displayImage(currentItem.getPhotoUrl(), holder.imageView);
		else
			ApplicationContext.getInstance().getImageLoader().displayImage("http://static.example/assets/default_profile.png", holder.imageView);
		return view;
	}




}
