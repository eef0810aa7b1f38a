/*
 * Posted to fail a callback at once when no chat manager is available.
 */
package com.alnevio.online.util;

final class NoManagerCallback implements Runnable {
	final UserInfoCallback callback;

	NoManagerCallback(UserInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onFailed();
	}
}
