/*
 * Shows a list of system messages and opens a detail screen for a tapped one. The messages list is
 * shared by the adapter, by the loader thread started in onViewCreated and onLoadMore, and by
 * onMessageReceived, which adds pushed messages. The fragment registers itself with ConnectManager
 * as a system listener once its view exists and unregisters in onDestroy. onViewCreated uses
 * listView, so it relies on createContentView having run first.
 */
package com.alnevio.online.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.callback.GroupChatListener;
import com.alnevio.online.util.AnalyticsUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.PullRefreshListener;
import com.alnevio.online.widget.RefreshListView;
import com.alnevio.online.widget.adapter.MessageListAdapter;

import java.util.LinkedList;

/**
 * 系统消息列表
 * 
 */
public class SystemMessageFragment extends BaseViewFragment implements AdapterView.OnItemClickListener, GroupChatListener, PullRefreshListener{

	RefreshListView listView;

	MessageListAdapter adapter;

	/**
	 * Passed to the adapter; the adapter is told to refresh after each change made here.
	 */
	LinkedList<Message> messages = new LinkedList<Message>();
    
	/**
	 * Keeps the last loader started, so onLoadMore can tell whether one is still running.
	 */
	private SystemMessageLoadThread loaderThread;

	TextView emptyView;
	
	private ConnectManager connectManager;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
		setLoadingEnabled(true);
		// Kept so onViewCreated can register this fragment as a system listener.
		connectManager = ConnectManager.getInstance();

	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and removed in onDestroy, so callbacks only arrive while the fragment
		// lives.
		connectManager.addSysListener(this);
		setTitle(StringResources.getString("system_message"));

		adapter = new MessageListAdapter(activity, messages);
		listView.setAdapter(adapter);
		// The first load starts as soon as the view exists, with this fragment handed to the
		// thread.
		loaderThread = new SystemMessageLoadThread(this);
		loaderThread.start();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AnalyticsUtils.recordEvent(activity,"click_ViewSystemMessages");
		// The list position is shifted down by one before indexing messages: tapping position 1
		// opens messages.get(0).
		String content=messages.get(position-1).getContent();
		String image=messages.get(position-1).getReserved();
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("title", StringResources.getString("message_detail"));
		bundle.putString("image", image);
		// The keys content, title and image are the same ones TextFragment reads from its
		// arguments.
		startBaseFragment(TextFragment.class, bundle);
	}

    @Override
	protected View createContentView() {
		FrameLayout layout = new FrameLayout(activity);

		emptyView = new TextView(activity);
		emptyView.setText(StringResources.getString("no_msg"));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		emptyView.setGravity(Gravity.CENTER);

		// The empty notice starts hidden and is hidden again when a message arrives.
		emptyView.setVisibility(View.GONE);
		emptyView.setTextColor(Color.GRAY);
		layout.addView(emptyView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		listView = new RefreshListView(activity);
		listView.setOnItemClickListener(this);
		listView.setFooterEnabled(true);
		listView.setHeaderEnabled(false);
		listView.setRefreshHost(this);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layout.addView(listView, params);
		return layout;
	}

	@Override
	public void onDestroy() {
		ConnectManager.getInstance().removeSysListener(this);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// A new loader starts only when none exists or the last one has finished, so a repeated
		// pull while loading does not start a second thread.
		if (loaderThread==null||!loaderThread.isAlive()) {
			loaderThread = new SystemMessageLoadThread(this);
			loaderThread.start();
		}
	}

	@Override
	public void onMessageReceived(Message message) {
		// New messages go to the head, so the newest is shown first, and the empty notice goes.
		messages.add(0, message);
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onDataChanged() {
		// Only redraws the list; the messages themselves are not touched here.
		adapter.notifyDataSetChanged();
	}
}
