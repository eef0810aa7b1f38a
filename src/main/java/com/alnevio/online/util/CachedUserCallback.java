/*
 * Posted to a handler to hand a cached user to a callback. The cache is read when the callback
 * runs, so a cache cleared in between yields onLoaded(null).
 */
package com.alnevio.online.util;

import com.alnevio.online.domain.UserInfo;

final class CachedUserCallback implements Runnable {
	final UserInfoCallback callback;
	final long userId;

	CachedUserCallback(UserInfoCallback callback, long userId) {
		this.callback = callback;
		this.userId = userId;
	}

	@Override
	public void run() {
		callback.onLoaded((UserInfo) UserInfoCache.userInfoCache.get(Long.valueOf(this.userId)));
	}
}
