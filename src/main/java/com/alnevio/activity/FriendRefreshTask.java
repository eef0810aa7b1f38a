package com.alnevio.activity;

import android.support.v4.app.Fragment;

import com.alnevio.online.fragment.FriendFragment;

class FriendRefreshTask implements Runnable {
	final Fragment fragment;
	final HomeActivity activity;

	FriendRefreshTask(HomeActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			((FriendFragment) fragment).refresh();
		}
	}
}
