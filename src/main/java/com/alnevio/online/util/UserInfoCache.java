/*
 * Caches users by id and merges duplicate lookups. fetchUserInfo answers from the map or starts
 * one selectUserInfo call per id. Later callbacks wait in pendingCallbacks until a notifier posted
 * by UserInfoListener runs them and removes that id's list.
 */
package com.alnevio.online.util;

import android.os.Handler;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.extendlib.correspondence.ConnectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserInfoCache {

	static Map userInfoCache = new HashMap();
	static Map pendingCallbacks = new HashMap();

	public static Map getUserInfoCache() {
		return userInfoCache;
	}

	public static synchronized void fetchUserInfo(Handler handler, long userId, UserInfoCallback callback,
			boolean forceRefresh) {
		ChatManager chatManager = ConnectManager.getInstance().getChatManager();
		if (chatManager == null) {
			handler.post(new NoManagerCallback(callback));
			return;
		}
		// forceRefresh bypasses the cache but still joins a request already in flight.
		if (forceRefresh || !userInfoCache.containsKey(userId)) {
			handler.post(new LoadingCallback(callback));
			if (pendingCallbacks.containsKey(userId)) {
				ArrayList pendingList = (ArrayList) pendingCallbacks.get(userId);
				// A callback joining an in-flight request is notified on the first request's
				// handler, which may differ from the one passed here.
				pendingList.add(callback);
				return;
			}
			ArrayList pendingList = new ArrayList();
			pendingList.add(callback);
			pendingCallbacks.put(userId, pendingList);
			chatManager.selectUserInfo(new long[] { userId }, new UserInfoListener(handler, userId));
		} else {
			handler.post(new CachedUserCallback(callback, userId));
		}
	}

	public static synchronized void fetchUserInfo(Handler handler, long userId, UserInfoCallback callback) {
		fetchUserInfo(handler, userId, callback, false);
	}


	/**
	 * Only cached users are cleared; queued callbacks stay until their request finishes.
	 */
	public static void clearCache() {
		userInfoCache.clear();
	}
}
