/*
 * Posted to tell a callback that a user lookup has started.
 */
package com.alnevio.online.util;

final class LoadingCallback implements Runnable {
	final UserInfoCallback callback;

	LoadingCallback(UserInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onLoading();
	}
}
