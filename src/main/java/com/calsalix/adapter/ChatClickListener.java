/*
 * Opens the chat screen for the job whose chat button was tapped in a SeekerJobAdapter list. The
 * chat is addressed to that job's employer, and the tap is recorded through EventTracker with the
 * job's status, or "NA" when there is none.
 */
package com.calsalix.adapter;

import android.content.Intent;
import android.view.View;

import com.calsalix.analytics.EventTracker;
import com.calsalix.connect.ChatActivity;
import com.calsalix.model.Job;

class ChatClickListener
        implements View.OnClickListener {
    final SeekerJobAdapter adapter;

    ChatClickListener(SeekerJobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row index is parsed back from the position text that SeekerJobAdapter.getView writes
        // into the row's holder, for example "4" for the fifth row. getHolder walks up the parents
        // of the clicked view until it reaches the tagged row.
        int pos = Integer.parseInt(adapter.getHolder(v).position.getText().toString());
        Job job = adapter.getJob(pos);

        Intent intent = new Intent(adapter.context, ChatActivity.class);

        intent.putExtra("toId",job.getEmployer().getId());
        EventTracker.tagSeekerChatButton(job != null && job.getCurrentStatus() != null ? job.getCurrentStatus() : "NA",false);
        adapter.context.startActivity(intent);
    }
}
