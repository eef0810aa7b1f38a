/*
 * Single no-argument callback that signals an error with no details attached.
 */
package com.alnevio.online.util;

/**
 * 语音播放出错回调
 */
public interface ErrorCallback {
	void onError();
}
