/*
 * Turns a tap on a notification row into navigation. The row's event type picks the target screen,
 * the payload JSON is parsed, and each branch passes an intent, the payload and a built id to
 * ShowUserMessageActivity.openTarget. Message notifications reshape the payload for the chat
 * screen first, and some job status branches add extras that pick a fragment and tab in the seeker
 * main screen. Any failure, including an unknown event type, is logged and the tap then does
 * nothing.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsalix.types.NotificationType;
import com.calsalix.model.UserMessage;
import com.calsalix.util.IdGenerator;
import com.calsalix.util.Logger;

import org.json.JSONObject;

class NotificationClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ShowUserMessageActivity activity;

	NotificationClickListener(ShowUserMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		try {

			UserMessage userMessage = activity.adapter.getMessage(position);
			// valueOf throws when the event type names no constant or is null; the catch below
			// takes it, so such rows never reach the default branch.
			NotificationType notiType = NotificationType.valueOf(userMessage.getEventType());
			String payload = userMessage.getPayload();
			// Starts from an empty object so a null or empty payload still gives a usable object
			// for the lookups below.
			JSONObject payloadObject = new JSONObject();
			if (payload != null && !payload.isEmpty()) {
				payloadObject = new JSONObject(payload);
			}
			Intent intent;

			switch (notiType) {

			// Both message types go to chat; the text gets the sender name as a prefix, e.g.
			// fromName "X" and text "Hi" become "X: Hi", and a missing name gives ": Hi".
			case messeging_notification:
			case message:
				intent = new Intent(activity.context, ChatActivity.class);
				payloadObject
						.put("text", payloadObject.optString("fromName") + ": " + payloadObject.optString("text"));
				// swap sender and recipient so the reply goes back to the sender
				String reqId = payloadObject.optString("toId");
				payloadObject.put("toId", payloadObject.optString("fromId"));
				payloadObject.put("fromId", reqId);
				// The id is built after the swap, so it reads the swapped toId and fromId.
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			// Job match notifications open the seeker main screen with no extras set here.
			case freelancer_single_job_match:
				ShowUserMessageActivity.openTarget(activity, payloadObject, new Intent(activity.context, SeekerMainActivity.class), IdGenerator.buildId(payloadObject, notiType));
				break;

			case freelancer_portfolio_not_created_push:
				ShowUserMessageActivity.openTarget(activity, payloadObject, new Intent(activity.context, ShowSeekerProfileActivity.class), IdGenerator.buildId(payloadObject, notiType));
				break;

			case freelancer_single_network_job_match_push:
				ShowUserMessageActivity.openTarget(activity, payloadObject, new Intent(activity.context, SeekerMainActivity.class), IdGenerator.buildId(payloadObject, notiType));
				break;

			// Job status notifications open the matched jobs fragment on the tab for that status:
			// Archived here, Shortlisted and Hired below.
			case freelancer_single_job_rejected_push:

				intent = new Intent(activity.context, SeekerMainActivity.class);
				intent.putExtra("fragmentName", "SeekerMatchedJobFragment");
				intent.putExtra("selectedTab", "Archived");
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			case company_job_single_proposal:
				ShowUserMessageActivity.openTarget(activity, payloadObject, new Intent(activity.context, EmployerMainActivity.class), IdGenerator.buildId(payloadObject, notiType));
				break;

			case freelancer_single_job_shortlisted:
				intent = new Intent(activity.context, SeekerMainActivity.class);
				intent.putExtra("fragmentName", "SeekerMatchedJobFragment");
				intent.putExtra("selectedTab", "Shortlisted");
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			case freelancer_single_job_inprogress:
				intent = new Intent(activity.context, SeekerMainActivity.class);
				intent.putExtra("fragmentName", "SeekerMatchedJobFragment");
				intent.putExtra("selectedTab", "Hired");
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			case company_job_activation:
				intent = new Intent(activity.context, EmployerMainActivity.class);
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			case app_update_push_employer:
				intent = new Intent(activity.context, EmployerMainActivity.class);
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			case app_update_push_seeker:
           			intent = new Intent(activity.context, SeekerMainActivity.class);
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			case company_first_job_not_posted_push:
				intent = new Intent(activity.context, JobCategoryActivity.class);
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			case freelancer_single_job_employer_invited_push:
				intent = new Intent(activity.context, SeekerMainActivity.class);
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			case company_single_job_invitation_accept_push:
				intent = new Intent(activity.context, EmployerMainActivity.class);
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			case company_single_job_invitation_reject_push:
				intent = new Intent(activity.context, EmployerMainActivity.class);
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;

			// Constants with no case of their own fall back to the splash screen.
			default:
				intent = new Intent(activity.context, SplashScreenActivity.class);
				ShowUserMessageActivity.openTarget(activity, payloadObject, intent, IdGenerator.buildId(payloadObject, notiType));
				break;
			}

		} catch (Exception e) {
			// Logged under the message screen's tag; the user sees no feedback when a tap fails.
			Logger.error(ShowUserMessageActivity.TAG, e.getMessage(), e);
		}
	}

}
