/*
 * Opens ChatActivity for the tapped conversation and passes as toId the participant who is not the
 * current user.
 */
package com.calsalix.connect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsalix.model.ChatMessage;

class ChatListItemClickListener implements AdapterView.OnItemClickListener {

    final ChatListFragment fragment;

    ChatListItemClickListener(ChatListFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ChatMessage m = fragment.adapter.getItemAt(position);
        Intent intent = new Intent(fragment.context, ChatActivity.class);
        // The comparison ignores case. If the message was sent to the current user, the sender is
        // the other party; otherwise the recipient is.
        if (BaseFragment.getUserId(fragment.context).equalsIgnoreCase(m.getToId())) {
            intent.putExtra("toId", m.getFromId());
        } else {
            intent.putExtra("toId", m.getToId());
        }
        fragment.startActivity(intent);
    }

}
