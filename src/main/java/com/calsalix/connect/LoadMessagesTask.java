/*
 * Loads a page of chats with a GET request and appends it to the fragment's adapter. The query
 * sends the user id as both "id" and "userId", plus an offset worked out from fragment.page and
 * fragment.pageSize. onPostExecute routes the result by exception, failure or success. On success
 * it updates fragment.page and fragment.hasMore, which the next load depends on. The finally block
 * always stops both the progress bar and the swipe-refresh spinner.
 */
package com.calsalix.connect;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calsalix.model.ChatMessage;
import com.calsalix.util.ChatParser;
import com.calsalix.util.CrashReportHandler;
import com.calsalix.util.Logger;
import com.calsalix.util.TaskResult;
import com.calsalix.util.stream.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads one page of the user's conversations (the last message of each, newest first) at
 * fragment.page and appends it to the chat list.
 */
class LoadMessagesTask extends AsyncTask<Map, Void, TaskResult> {

    final ChatListFragment fragment;

    LoadMessagesTask(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected TaskResult doInBackground(Map... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("id", BaseFragment.getUserId(fragment.context));
            query.put("userId", BaseFragment.getUserId(fragment.context));
            // The offset comes from the page index: page 2 with pageSize 20 sends start "40".
            query.put("start", "" + fragment.page * fragment.pageSize);
            Map<String, String> headers = ApplicationContext.getInstance().getImageStore().createAuthHeaders(BaseFragment.getUserId(fragment.context), BaseFragment.getToken(fragment.context));
            // A GET with the query map, signed with the same user id and the stored token.
            HttpResponse response = ApplicationContext.getInstance().getImageStore().getWithHeaders("https://android.chatservice.example/rest/v2/message/getAllByUserId", query, headers);
            return new TaskResult(response.getJson());
        } catch (Exception e) {
            return new TaskResult(e);
        }
    }

    /**
     * An empty first page shows the empty view; an empty later page ends paging with "No More
     * Chats" in the footer. Only a page with messages moves to the next page and turns paging on.
     */
    @Override
    protected void onPostExecute(TaskResult result) {
        try {
            // An exception is handled before the failed flag.
            if (result.getException() != null) {
                new CrashReportHandler(fragment.context, null).handleUncaught(Thread.currentThread(), result.getException());
            } else if (result.isFailed()) {
                // A failed result goes to openMainPage with its code and message.
                fragment.openMainPage(result.getErrorCode(), result.getErrorMessage(), fragment.context);
            } else {
                JSONObject response = (JSONObject) result.getResult();
                JSONObject page = response.optJSONObject("result");
                // Codes other than "200" change nothing but the spinners in the finally block.
                if (response.optString("code").equalsIgnoreCase("200")) {
                    // A missing "count" reads as 0, which counts as an empty page.
                    int count = page.optInt("count");
                    if (fragment.page == 0 && count == 0) {
                        ((TextView) fragment.emptyView.findViewById(R.id.messageTitle)).setText(R.string.no_result_chat);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    } else if (count == 0) {
                        ((TextView) fragment.footerView.findViewById(R.id.loadMore_txt)).setText(R.string.no_more_chats);
                    } else {
                        // page is incremented only here, so a load after an empty page asks for
                        // the same offset again.
                        List<ChatMessage> chats = new ChatParser().parseChats(page.optJSONArray("messages"));
                        // This task never sets hasMore to false; an empty later page only changes
                        // the footer text.
                        fragment.hasMore = true;
                        fragment.page++;
                        fragment.adapter.addAll(chats);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(ChatListFragment.TAG, e.getMessage(), e);
        } finally {
            // Runs even after a caught exception, so a pull-to-refresh never stays spinning.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
