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

	final int count;

	final LinkedList<Message> page;

	SystemMessageLoadedTask(SystemMessageLoadThread loader, int count, LinkedList<Message> page) {
		this.loader = loader;
		this.count = count;
		this.page = page;
	}

	@Override
	public void run() {
		loader.fragment.messages.addAll(page);
		loader.fragment.hideLoading();
		loader.fragment.listView.completeLoadMore();
		loader.fragment.adapter.notifyDataSetChanged();
		int pageSize = 15;
		// count is the number loaded. For example, 9 loaded is below 15 and disables "has more".
		if (pageSize > count) {
			loader.fragment.listView.setFooterEnabled(false);
		}
		if (loader.fragment.messages.isEmpty()) {
			loader.fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
