package com.alnevio.online.fragment;

import android.view.View;

/**
 * UI task run after a system message page loads. A page shorter than 15 messages turns off further
 * loading.
 */
class SystemMessageLoadedTask implements Runnable {

	final SystemMessageLoadThread loader;

	final int index;

	SystemMessageLoadedTask(SystemMessageLoadThread loader, int index) {
		this.loader = loader;
		this.index = index;
	}

	@Override
	public void run() {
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
