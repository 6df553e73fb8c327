/*
 * Routes taps on inbox rows by the id of the tapped view. The delete, apply and reject buttons
 * commit any pending swipe dismisses, then send a dislike or a like for that row. Undo restores
 * the pending dismiss. A tap anywhere else opens the job detail screen.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;

import com.calsalix.model.Job;

class InboxItemClickListener implements com.hudomju.swipe.OnItemClickListener {
	final InboxFragment inbox;
	final com.hudomju.swipe.SwipeToDismissTouchListener swipeHelper;

	InboxItemClickListener(InboxFragment inbox, com.hudomju.swipe.SwipeToDismissTouchListener swipeHelper) {
		this.inbox = inbox;
		this.swipeHelper = swipeHelper;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Pending dismisses are committed first, so the swipe state is settled before the
		// preference request is sent.
		if (view.getId() == R.id.txt_delete) {
			swipeHelper.processPendingDismisses();
			inbox.setJobPreference(Boolean.valueOf(false), (Job) inbox.jobs.get(position), position);
		} else if (view.getId() == R.id.apply) {
			swipeHelper.processPendingDismisses();
			inbox.setJobPreference(Boolean.valueOf(true), (Job) inbox.jobs.get(position), position);
		} else if (view.getId() == R.id.reject) {
			swipeHelper.processPendingDismisses();
			inbox.setJobPreference(Boolean.valueOf(false), (Job) inbox.jobs.get(position), position);
		} else if (view.getId() == R.id.txt_undo) {
			swipeHelper.undoPendingDismiss();
		} else {
			// The job is put in the object store, and only the Long key it returns travels in the
			// intent, under the jobRef extra.
			Job job = (Job) inbox.jobs.get(position);
			Long jobRef = ApplicationContext.getInstance().getObjectStore().store(job);
			Intent intent = new Intent(inbox.context, SeekerJobDetailsFragment.class);
			intent.putExtra("jobRef", jobRef);
			inbox.startActivity(intent);
		}
	}
}
