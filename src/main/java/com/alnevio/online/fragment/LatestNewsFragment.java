/*
 * Shows a list of received messages with one entry per sender, and opens the sender's user profile
 * when an entry is tapped. onViewCreated binds an InfoListAdapter to newsItems, registers this
 * fragment with ConnectManager for pushes and starts a LoadDynamicThread. The list footer reaches
 * onLoadMore for further loads. onMessageReceived and the adapter share newsItems, and the
 * listener registered in onViewCreated is removed in onDestroy.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alnevio.online.constant.AddSource;
import com.alnevio.online.domain.Message;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.callback.GroupChatListener;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.PullRefreshListener;
import com.alnevio.online.widget.RefreshListView;
import com.alnevio.online.widget.adapter.InfoListAdapter;

import java.util.LinkedList;

public class LatestNewsFragment extends BaseViewFragment implements OnItemClickListener, GroupChatListener, PullRefreshListener{

	RefreshListView newsList;
	InfoListAdapter newsAdapter;
	/**
	 * Backs the adapter directly, so changes made here appear once notifyDataSetChanged is called.
	 */
	LinkedList<Message> newsItems=new LinkedList<Message>();
	private Thread refreshThread;
	private ConnectManager connectManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
		setLoadingEnabled(true);
		connectManager=ConnectManager.getInstance();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleBarEnabled(true);
		newsAdapter = new InfoListAdapter(activity, newsItems);
		newsList.setAdapter(newsAdapter);
		newsList.setRefreshHost(this);
		connectManager.addDynamicListener(this);
		setTitle(StringResources.getString("latestnews"));
		showLoading();
		new LoadDynamicThread(this).start();
		
	}

	@Override
	protected View createContentView() {
		// dynamics
		newsList = new RefreshListView(activity);
		newsList.setFooterEnabled(true);
		newsList.setHeaderEnabled(false);
		newsList.setOnItemClickListener(this);
		return newsList;
	}
	
	@Override
	public void onRefresh() {
		
	}
	
	@Override
	public void onLoadMore() {
		// Starts a new loader only when the one tracked here is not running. The thread started in
		// onViewCreated is not stored in refreshThread, so this check covers only loads begun
		// here.
		if (refreshThread == null || !refreshThread.isAlive()) {
			refreshThread = new LoadDynamicThread(this);
			refreshThread.start();
		}
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(newsItems!=null &&newsItems.size()>0){
			Bundle bundle=new Bundle();
			// The row position is shifted by one: tapping position 1 reads newsItems index 0.
			bundle.putLong(FriendFragment.KEY_USER_ID, newsItems.get(position-1).getFromUserId());
			bundle.putInt("source", AddSource.NEWSTATE.getValue());
			startBaseFragment(UserInfoFragment.class, bundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		connectManager.removeDynamicListener(this);
	}

	@Override
	public void onMessageReceived(Message msg) {
		
		// Each sender keeps one entry. With entries from A and B, a message from B only updates
		// B's time and leaves the order A, B. A message from C is inserted in front, giving C, A,
		// B.
		boolean isNewSender = true;
		if (newsItems.size() != 0) {
			for (int i = 0; i < newsItems.size(); i++) {
				Message news = newsItems.get(i);
				if (news.getFromUserId()==msg.getFromUserId()) {
					isNewSender = false;
					news.setTime(msg.getTime());
					break;
				}
			}
			if(isNewSender)newsItems.add(0, msg);
		} else {
			newsItems.add(0, msg);
		}
		newsAdapter.notifyDataSetChanged();
	
	}
	

	@Override
	public void onDataChanged() {
		newsAdapter.notifyDataSetChanged();
	}
}
