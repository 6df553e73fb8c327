/*
 * Shows the user's chat conversations in a paged list. onCreateView inflates the layout, wires
 * pull-to-refresh and then calls setupList, which resets paging, binds a fresh adapter and starts
 * the first LoadMessagesTask. The scroll listener asks for further pages through loadPage, and the
 * refresh listener starts over through setupList. These listeners and the task read and write the
 * package-visible fields directly, so page, hasMore, adapter and the views form their shared
 * state.
 */
package com.calsalix.connect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.calsalix.adapter.ChatListAdapter;
import com.calsalix.util.Logger;

public class ChatListFragment extends BaseFragment {

    ChatListAdapter adapter = null;
    static String TAG = ChatListFragment.class.getName();
    ProgressBar progressBar;
    private ListView listView;
    /**
     * Page counter shared with the scroll listener, which only loads more once it is above zero;
     * setupList resets it to 0.
     */
    int page = 0;
    int pageSize = 10;
    Context context;
    SwipeRefreshLayout swipeRefresh;
    View contentView;
    View footerView;
    View emptyView;
    /**
     * The scroll listener clears this when the list end is reached, so one scroll to the bottom
     * triggers at most one load until it is set true again.
     */
    boolean hasMore = true;
    private List messages;

    public ChatListFragment() {
    }

    final void setupList() {
        page = 0;
        messages = new ArrayList();
        // A new list and adapter replace the old ones, so a refresh discards earlier pages instead
        // of appending to them.
        adapter = new ChatListAdapter(context, getUserId(context), R.layout.chat_all_list, messages);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new ChatListScrollListener(this));
        loadPage();
    }

    final void loadPage() {
        try {
            LoadMessagesTask task = new LoadMessagesTask(this);
            task.execute(new Map[0]);
        } catch (Exception ex) {
            Logger.error(TAG, ex.getMessage(), ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The view from the base class is overwritten at once; the fragment uses its own inflated
        // layout.
        contentView = inflater.inflate(R.layout.chat_all, container, false);
        context = getActivity();
        getActivity().setTitle("Chat History");

        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        emptyView = contentView.findViewById(R.id.noresult);
        listView = (ListView) contentView.findViewById(R.id.list);
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more, null, false);
        listView.addFooterView(footerView, null, false);

        swipeRefresh = (SwipeRefreshLayout) contentView.findViewById(R.id.swipyrefreshlayout);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.hirenods_color), getResources().getColor(R.color.secondary),
                getResources().getColor(R.color.red), getResources().getColor(R.color.yellow));
        swipeRefresh.setOnRefreshListener(new ChatListRefreshListener(this));
        setupList();
        return contentView;

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    AdapterView.OnItemClickListener itemClickListener = new ChatListItemClickListener(this);
}
