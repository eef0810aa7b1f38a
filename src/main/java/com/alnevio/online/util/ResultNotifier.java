/*
 * Runs on the request's handler after the network lookup failed and the local database was
 * consulted. Each callback queued for the user id gets onLoaded with the stored user, or onFailed
 * when none was found. The queue is then removed, so a later fetch sends a fresh request.
 */
package com.alnevio.online.util;

import com.alnevio.online.domain.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

class ResultNotifier implements Runnable {
	final UserInfo userInfo;
	final UserInfoListener listener;

	ResultNotifier(UserInfoListener listener, UserInfo userInfo) {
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
				if (this.userInfo == null) {
					callback.onFailed();
				} else {
					callback.onLoaded(this.userInfo);
				}
			}
		}
		UserInfoCache.pendingCallbacks.remove(Long.valueOf(this.listener.userId));
	}
}
