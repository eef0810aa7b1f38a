/*
 * Runs on the request's handler when a lookup returned no users. It fails every callback queued
 * for that user id, then removes the queue so the next fetch starts a new request.
 */
package com.alnevio.online.util;

import java.util.ArrayList;
import java.util.Iterator;

class FailureNotifier implements Runnable {
	final UserInfoListener listener;

	FailureNotifier(UserInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ArrayList pendingList = (ArrayList) UserInfoCache.pendingCallbacks.get(Long.valueOf(this.listener.userId));
		if (pendingList != null) {
			Iterator iterator = pendingList.iterator();
			while (iterator.hasNext()) {
				UserInfoCallback callback = (UserInfoCallback) iterator.next();
				callback.onFailed();
			}
		}
		UserInfoCache.pendingCallbacks.remove(Long.valueOf(this.listener.userId));
	}
}
