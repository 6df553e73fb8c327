package com.calsalix.connect;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ReloadClickListener(ChatActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // The chat-open flag is reset before a fresh history request starts.
        activity.setChatOpen(false);
        activity.loadHistory();
    }

}
