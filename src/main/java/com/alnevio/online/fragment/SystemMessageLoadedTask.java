package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.domain.Message;

import java.util.LinkedList;

/**
 * UI task run after a system message page loads: it adds the page to the list. A page shorter than
 * 15 messages turns off further loading.
 */
class SystemMessageLoadedTask implements Runnable {

	final SystemMessageLoadThread loader;

	final int index;

	final LinkedList<Message> page;

	SystemMessageLoadedTask(SystemMessageLoadThread loader, int index, LinkedList<Message> page) {
		this.loader = loader;
		this.index = index;
		this.page = page;
	}

	@Override
	public void run() {
		loader.fragment.messages.addAll(page);
		loader.fragment.hideLoading();
		loader.fragment.listView.completeLoadMore();
		loader.fragment.adapter.notifyDataSetChanged();
		int pageSize = 15;
		// index is the loaded count. For example, 9 loaded is below 15 and disables "has more".
		if (pageSize > index) {
			loader.fragment.listView.setFooterEnabled(false);
		}
		if (loader.fragment.messages.isEmpty()) {
			loader.fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
