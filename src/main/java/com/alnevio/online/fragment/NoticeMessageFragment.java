/*
 * Shows notice messages in a pull list, with an empty-state tip placed behind the list.
 * createContentView builds the tip and the list. onViewCreated binds a TitleSubtitleAdapter to
 * noticeItems, registers this fragment with ConnectManager and starts the first LoadNoticeThread.
 * The list footer reaches onLoadMore for further loads, and the data listener is removed in
 * onDestroy.
 */
package com.alnevio.online.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.callback.GroupChatListener;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.PullRefreshListener;
import com.alnevio.online.widget.RefreshListView;
import com.alnevio.online.widget.adapter.TitleSubtitleAdapter;

import java.util.LinkedList;

public class NoticeMessageFragment extends BaseViewFragment implements GroupChatListener, PullRefreshListener {
	
	TitleSubtitleAdapter noticeAdapter;
	LinkedList<Message> noticeItems=new LinkedList<Message>();
	TextView emptyTip;
	RefreshListView noticeList;
	private LoadNoticeThread loadThread;
	private ConnectManager connectManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
		setLoadingEnabled(true);
		connectManager=ConnectManager.getInstance();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected View createContentView() {
		// notices
		FrameLayout body =new FrameLayout(activity);
		emptyTip=new TextView(activity);
		emptyTip.setText(StringResources.getString("no_msg"));
		emptyTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		emptyTip.setGravity(Gravity.CENTER);
		emptyTip.setVisibility(View.GONE);
		emptyTip.setTextColor(Color.GRAY);
		// Added before the list, so within the FrameLayout the list is drawn over the tip; the tip
		// starts hidden.
		body.addView(emptyTip,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		noticeList = new RefreshListView(activity);
		noticeList.setFooterEnabled(true);
		noticeList.setHeaderEnabled(false);
		// The list reports pulls to this fragment through PullRefreshListener; with the header
		// off, only the footer pull is available.
		noticeList.setRefreshHost(this);
		ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		body.addView(noticeList, listParams);
		return body;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		connectManager.addDataListener(this);
		setTitle(StringResources.getString("notice_message"));
		noticeAdapter = new TitleSubtitleAdapter(activity, noticeItems);
		noticeList.setAdapter(noticeAdapter);
		loadThread = new LoadNoticeThread(this);
		loadThread.start();
	}
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onLoadMore() {
		// The initial load is also stored in loadThread, so a footer pull made while it is still
		// running starts nothing. Only one loader runs at a time.
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new LoadNoticeThread(this);
			loadThread.start();
		}
	}

	@Override
	public void onMessageReceived(Message msg) {
		
	}

	@Override
	public void onDataChanged() {
		
	}

	@Override
	public void onDestroy() {
		connectManager.removeDataListener(this);
		super.onDestroy();
	}
	
}
