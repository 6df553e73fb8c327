/*
 * Binds Freelancer items into rows of R.layout.shortlisted_freelancer_list, showing name,
 * headline, distance and location, avatar, connection and referrer notes, and a hire state. Row
 * views are cached in a FreelancerHolder set as the row tag. The row index is written to
 * positionLabel so listeners can find the Freelancer through getHolder and getFreelancer. The
 * message and call listeners are shared by all rows, while the hire listener is attached on each
 * bind according to status. showHireDialog builds a confirmation dialog whose Hire and cancel
 * buttons get ConfirmHireListener and CancelHireListener.
 */
package com.calsalix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.connect.ApplicationContext;
import com.calsalix.connect.R;
import com.calsalix.connect.ShortlistedFreelancerFragment;
import com.calsalix.model.Freelancer;
import com.calsalix.util.AppUtils;
import com.calsalix.util.Logger;
import com.calsalix.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortlistedAdapter extends ArrayAdapter {
	static String TAG = ShortlistedAdapter.class.getName();
	private List<Freelancer> items;
	private LayoutInflater inflater;
	private FreelancerHolder holder;
	Context context;
	/**
	 * Overwritten on every getView call, like holder, so only the bind in progress can rely on it.
	 */
	Freelancer freelancer;
	private View.OnClickListener messageListener;
	private View.OnClickListener callListener;
	private View.OnClickListener hireListener;
	private SparseBooleanArray selectedPositions;
    /**
     * Kept for the listener classes in this package; this class itself never calls it.
     */
    ShortlistedFreelancerFragment fragment;
	public ShortlistedAdapter(Context context, int resource,
			List<Freelancer> items, ShortlistedFreelancerFragment fragment) {
		super(context, resource, items);
		this.items = new ArrayList<Freelancer>();
		this.messageListener = new FreelancerChatClickListener(this);
		this.callListener = new CallClickListener(this);
		this.hireListener = new HireButtonListener(this);
		this.context = context;
		this.items = items;
        this.fragment = fragment;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedPositions = new SparseBooleanArray();
	}

    /**
     * Uses the customalertdialog layout. The positive button text is always "Hire", whatever title
     * and message are passed. The dialog instance goes to both button listeners together with this
     * adapter.
     */
    final void showHireDialog(FreelancerHolder holder, final Freelancer freelancer, String title, String message) {
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, otherwise the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertdialog);
        TextView tv;
        tv = (TextView) dialog.findViewById(R.id.alert_title);
        tv.setText(title);
        tv = (TextView) dialog.findViewById(R.id.alert_message);
        tv.setText(message);
        tv = (TextView) dialog.findViewById(R.id.positive);
        tv.setText("Hire");
        tv.setOnClickListener(new ConfirmHireListener(this, freelancer, holder, dialog));
        tv = (TextView) dialog.findViewById(R.id.cancel);
        tv.setOnClickListener(new CancelHireListener(this, dialog));
        dialog.show();
    }

	// walks up from a clicked child to the row view that carries the holder
	public FreelancerHolder getHolder(View convertView) {
		if (convertView.getTag() == null) {
			return getHolder((View) convertView.getParent());
		} else {
			return (FreelancerHolder) convertView.getTag();
		}
	}

	public Freelancer getFreelancer(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getFreelancer(position);
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			holder = null;
			freelancer = getFreelancer(position);
			// The message and call listeners are attached only when a row is inflated. They work
			// out the row from positionLabel at click time, so recycled rows do not need them
			// attached again.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.shortlisted_freelancer_list, null);
				holder = new FreelancerHolder(this);
				holder.avatarImage = (ImageView) convertView.findViewById(R.id.imageUrl);
				holder.nameLabel = (TextView) convertView.findViewById(R.id.name);
				holder.headlineLabel = (TextView) convertView.findViewById(R.id.headline);
				holder.summaryLabel = (TextView) convertView.findViewById(R.id.summary);
				holder.locationLabel = (TextView) convertView.findViewById(R.id.location);
				holder.messageButton = (TextView) convertView.findViewById(R.id.message);
				holder.callButton = (TextView) convertView.findViewById(R.id.call);                                 
				holder.callDivider = convertView.findViewById(R.id.phonenumberdivider);
				holder.hireButton = (TextView) convertView.findViewById(R.id.status);
				holder.positionLabel = (TextView) convertView.findViewById(R.id.position);
				holder.appliedDateLabel = (TextView) convertView.findViewById(R.id.appliedDate);
				holder.messageButton.setOnClickListener(messageListener);
				holder.callButton.setOnClickListener(callListener);
				holder.hireStatusLayout=(RelativeLayout)convertView.findViewById(R.id.employerJob);
				holder.connectionLabel=(TextView)convertView.findViewById(R.id.connectionDistance);
				holder.referrerLabel=(TextView)convertView.findViewById(R.id.referrerText);

				convertView.setTag(holder);

			} else {
				holder = (FreelancerHolder) convertView.getTag();
			}

			// Rewritten on every bind because a recycled row shows a new position.
			holder.positionLabel.setText(position + "");
			holder.nameLabel.setText(
					freelancer.getFirstName()+" " +
					freelancer.getLastName());
			holder.headlineLabel.setText(freelancer.getHeadline());
			holder.summaryLabel.setText(freelancer.getSummary());
			// For example, distance 5 and location Downtown show as "5 km  ~ Downtown", with two
			// spaces where the literals join.
			holder.locationLabel.setText(
					freelancer.getJobDistance()+" km " +" ~ "+
					freelancer.getLocation());
			// A null or empty image URL falls back to a fixed default profile image at a static
			// address.
			if(freelancer.getImageUrl()!=null && 
					!freelancer.getImageUrl().isEmpty()) {
			ApplicationContext.getInstance().getImageLoader()
				.displayImage(freelancer.getImageUrl(), holder.avatarImage);
			}
			
			else
				ApplicationContext.getInstance().getImageLoader()
				.displayImage("http://static.example/assets/default_profile.png", holder.avatarImage);
			    // Runs for every row; the unbraced else above covers only the default-image call.
			    holder.appliedDateLabel.setText(freelancer.getAppliedDate());
                // Hidden at the start of each bind so a recycled row does not keep the note.
                // Degree 1 names the freelancer, degree 2 shows the common-connections note, and
                // any other degree leaves it hidden.
                holder.connectionLabel.setVisibility(View.GONE);
			if(freelancer.getConnectionDegree()==1) {
                holder.connectionLabel.setVisibility(View.VISIBLE);
                holder.connectionLabel.setText("You are directly connected with "+freelancer.getFirstName());
            } else if(freelancer.getConnectionDegree() == 2) {
                holder.connectionLabel.setVisibility(View.VISIBLE);
                holder.connectionLabel.setText("You have common connections");
            }
			// Same reset-then-show pattern: the referral text appears only when there is at least
			// one referrer.
			holder.referrerLabel.setVisibility(View.GONE);
			if((freelancer.getReferrers() != null) && (freelancer.getReferrers().size()>0)) {
                holder.referrerLabel.setText(AppUtils.buildReferredMessageTo(freelancer.getReferrers(), freelancer));
                holder.referrerLabel.setVisibility(View.VISIBLE);
			}
			// Status comparison ignores case. SHORTLISTED gets an active Hire button on a yellow
			// background. INPROGRESS and COMPLETED show Hired in green on a green background, with
			// the listener removed.
			if(freelancer.getUserJobStatus()!=null && freelancer.getUserJobStatus().equalsIgnoreCase("SHORTLISTED")) {
				holder.hireButton.setText("Hire");
				holder.hireButton.setTextColor(context.getResources().getColor(R.color.hirenods_color));
				holder.hireButton.setOnClickListener(hireListener);
				holder.hireStatusLayout.setBackgroundColor(context.getResources().getColor(R.color.yellow));
			}
			else if(freelancer.getUserJobStatus()!=null && (freelancer.getUserJobStatus().equalsIgnoreCase("INPROGRESS") || freelancer.getUserJobStatus().equalsIgnoreCase("COMPLETED"))) {
				holder.hireButton.setText("Hired");
				holder.hireButton.setTextColor(context.getResources().getColor(R.color.green));
				holder.hireButton.setOnClickListener(null);
				holder.hireStatusLayout.setBackgroundColor(context.getResources().getColor(R.color.green));
			}
			// The call button and its divider are shown or hidden together, depending on whether a
			// phone number is present.
			if (!StringUtils.isEmpty(freelancer.getPhoneNumber())) {
				holder.callButton.setVisibility(View.VISIBLE);
				holder.callDivider.setVisibility(View.VISIBLE);
			} else {
				holder.callButton.setVisibility(View.GONE);
				holder.callDivider.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			Logger.error(TAG, ex.getMessage(), ex);
		}
		return convertView;
	}

}
