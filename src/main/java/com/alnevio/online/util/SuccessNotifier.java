/*
 * Runs on the request's handler after a successful lookup and gives the fetched user to every
 * callback queued for that id. Removing the queue afterwards lets the next uncached fetch send a
 * new request rather than join a finished one.
 */
package com.alnevio.online.util;

import com.alnevio.online.domain.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

class SuccessNotifier implements Runnable {
	final UserInfo userInfo;
	final UserInfoListener listener;

	SuccessNotifier(UserInfoListener listener, UserInfo userInfo) {
		this.listener = listener;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		ArrayList pendingList = (ArrayList) UserInfoCache.pendingCallbacks.get(Long.valueOf(this.listener.userId));
		if (pendingList != null) {
			Iterator iterator = pendingList.iterator();
			while (iterator.hasNext()) {
				UserInfoCallback callback = (UserInfoCallback) iterator.next();
				callback.onLoaded(this.userInfo);
			}
		}
		UserInfoCache.pendingCallbacks.remove(Long.valueOf(this.listener.userId));
	}
}
