package com.alnevio.interfaces;

/**
 * 完成回调
 */
public interface CallBack {
	void onCall();
}
